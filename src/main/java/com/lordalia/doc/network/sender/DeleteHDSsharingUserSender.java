/*
 * Form that removes an HDS sharing user by recordId, with a separate deviceInfo string.
 */
package com.lordalia.doc.network.sender;

public class DeleteHDSsharingUserSender extends BaseSender {
    public String recordId;
    public String deviceInfo;
}
