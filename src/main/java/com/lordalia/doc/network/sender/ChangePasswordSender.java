/*
 * Form for a password change: old and new password plus khsJson, all sent as strings.
 */
package com.lordalia.doc.network.sender;

public class ChangePasswordSender extends BaseSender {
    public String oldPassword;
    public String newPassword;
    public String khsJson;
}
