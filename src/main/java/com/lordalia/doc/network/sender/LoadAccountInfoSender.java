/*
 * Asks for the account info, sending only BaseSender's token, time and device info.
 */
package com.lordalia.doc.network.sender;

public class LoadAccountInfoSender extends BaseSender {
}
