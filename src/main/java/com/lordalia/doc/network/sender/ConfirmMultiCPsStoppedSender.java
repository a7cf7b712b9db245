/*
 * Form that confirms several CPs have stopped, all given together in the one string ids.
 */
package com.lordalia.doc.network.sender;

public class ConfirmMultiCPsStoppedSender extends BaseSender {
    public String ids;
}
