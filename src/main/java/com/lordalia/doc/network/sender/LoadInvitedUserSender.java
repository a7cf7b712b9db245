/*
 * Form that loads an invited user from the key and auth strings.
 */
package com.lordalia.doc.network.sender;

public class LoadInvitedUserSender extends BaseSender {
    public String key;
    public String auth;
}
