/*
 * Form that loads one HDS sharing user by recordId.
 */
package com.lordalia.doc.network.sender;

public class LoadOneHDSDharingUserSender extends BaseSender {
    public String recordId;
}
