/*
 * Form that adds only usr to the token, time and device fields from BaseSender.
 */
package com.lordalia.doc.network.sender;

public class ActiveByUserEmailSender extends BaseSender {
    public String usr;
}
