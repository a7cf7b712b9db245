/*
 * Form that resends a verification email to email, for the site siteID.
 */
package com.lordalia.doc.network.sender;

public class ResendVerificationEmailSender extends BaseSender {
    public String email;
    public String siteID;
}
