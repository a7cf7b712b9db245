/*
 * Form that requests a password reset of an account on a site; resetAll defaults to false.
 */
package com.lordalia.doc.network.sender;

public class ResetPasswordSender extends BaseSender {
    public String siteID;
    public String account;
    public boolean resetAll;
}
