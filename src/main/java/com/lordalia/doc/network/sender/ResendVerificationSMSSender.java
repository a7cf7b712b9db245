/*
 * Form that resends a verification SMS to phone, for the site siteID.
 */
package com.lordalia.doc.network.sender;

public class ResendVerificationSMSSender extends BaseSender {
    public String phone;
    public String siteID;
}
