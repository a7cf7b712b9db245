/*
 * Loads all shared smart lists; it adds no fields to BaseSender.
 */
package com.lordalia.doc.network.sender;

public class LoadAllSmartListSharedSender extends BaseSender {
}
