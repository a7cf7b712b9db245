/*
 * Form that resets a password for userId, with pwd, khs, sq1 and sq2.
 */
package com.lordalia.doc.network.sender;

public class ResetAccountPasswordSender extends BaseSender {
    public String userId;
    public String pwd;
    public String khs;
    public String sq1;
    public String sq2;
}
