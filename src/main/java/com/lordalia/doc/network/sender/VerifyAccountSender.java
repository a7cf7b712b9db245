/*
 * Builds the body of a credential check. The constructor stamps reqTime and derives token from it,
 * as the sign-in senders do, and encrypt hashes pwd with SHA-256 before sending.
 */
package com.lordalia.doc.network.sender;


import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.Utils;

public class VerifyAccountSender extends BaseSender {
    public String account;
    public String pwd;

    public VerifyAccountSender() {
        reqTime = System.currentTimeMillis() + "";
        token = Utils.generalStringWithMD5(reqTime + "API_SECRET_PLACEHOLDER");
    }

    @Override
    public String toString() {
        return "VerifyAccountSender{" +
                "account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                '}';
    }

    public void encrypt(String mKey) {
        try {
            // The null check lets a sender without a password skip hashing and keep pwd null. On
            // an exception, pwd keeps its earlier value.
            if (pwd != null) pwd = CryptoHelper.getSecurePassword("SHA-256", pwd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
