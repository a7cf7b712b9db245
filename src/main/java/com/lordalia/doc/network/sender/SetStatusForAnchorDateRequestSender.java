/*
 * Form that sets the status of one anchor date request, given by requestId.
 */
package com.lordalia.doc.network.sender;

public class SetStatusForAnchorDateRequestSender extends BaseSender {
    public String status;
    public String requestId;
}
