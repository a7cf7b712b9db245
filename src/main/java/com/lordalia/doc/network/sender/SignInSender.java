/*
 * Builds the body of an account sign-in request. The constructor sets reqTime, derives token from
 * that same string and marks the request as mobile, and encrypt replaces the plain pwd with its
 * SHA-256 form.
 */
package com.lordalia.doc.network.sender;


import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.Utils;

/**
 * @class SignInSender
 @brief This class use for API sign in sender
 */
public class SignInSender extends BaseSender {
    public String account;
    public String loginBy;
    public String pwd;
    public String isMobile;
    public String countryCode;

    public SignInSender() {
        reqTime = System.currentTimeMillis() + "";
        token = Utils.generalStringWithMD5(reqTime + "API_SECRET_PLACEHOLDER");
        // isMobile is sent as the string "1", not as a boolean.
        isMobile = "1";
    }

    @Override
    public String toString() {
        return "SignInSender{, account='" + account + '\'' +
                ", loginBy='" + loginBy + '\'' +
                ", pwd='" + pwd + '\'' +
                ", isMobile='" + isMobile + '\'' +
                ", newPassword='" + countryCode + '\'' +
                ", token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                '}';
    }

    /**
     * If the hash call throws, the trace is printed and pwd stays in plain text, because the
     * assignment never runs.
     */
    public void encrypt(String mKey) {
        try {
            pwd = CryptoHelper.getSecurePassword("SHA-256", pwd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
