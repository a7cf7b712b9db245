/*
 * Loads security questions; nothing beyond BaseSender's fields is sent.
 */
package com.lordalia.doc.network.sender;

public class LoadSecurityQuestionSender extends BaseSender {
}
