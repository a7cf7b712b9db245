/*
 * Form that confirms a password reset, sending only key beyond the BaseSender fields.
 */
package com.lordalia.doc.network.sender;

public class ConfirmResettingPasswordSender extends BaseSender {
    public String key;
}
