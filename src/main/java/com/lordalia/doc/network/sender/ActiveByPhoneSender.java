/*
 * Form to activate an account by phone: the code plus phone, country code and ISO code.
 */
package com.lordalia.doc.network.sender;

public class ActiveByPhoneSender extends BaseSender {
    public String code;
    public String phone;
    public String countryCode;
    public String isoCode;
}
