/*
 * Form for a forgotten password: account, new password, khs, sq1 and sq2.
 */
package com.lordalia.doc.network.sender;

import com.lordalia.doc.security.CryptoHelper;

public class ForgotAccountPasswordSender extends BaseSender {
    public String account;
    public String newPwd;
    public String khs;
    public String sq1;
    public String sq2;

    /**
     * Replaces newPwd with its unsalted SHA-256 hex digest, so call it once; a null newPwd is
     * caught here and stays null.
     */
    public void encrypt(String mKey) {
        try {
            newPwd = CryptoHelper.getSecurePassword("SHA-256", newPwd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
