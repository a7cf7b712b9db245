/*
 * Logout form: it sends just the token, request time and device info.
 */
package com.lordalia.doc.network.sender;

public class LogoutSender extends BaseSender {
}
