/*
 * Form that resends the invite for the record recordId.
 */
package com.lordalia.doc.network.sender;

public class ResendInviteSender extends BaseSender {
    public String recordId;
}
