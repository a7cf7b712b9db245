/*
 * Form naming recordId and deviceInfo, used to delete a user the HDS was shared with.
 */
package com.lordalia.doc.network.sender;

public class DeleteUserWasSharedHDSSender extends BaseSender {
    public String recordId;
    public String deviceInfo;
}
