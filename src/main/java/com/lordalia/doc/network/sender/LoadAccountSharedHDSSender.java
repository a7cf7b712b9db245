/*
 * Loads the account's shared HDS; only BaseSender's fields are sent.
 */
package com.lordalia.doc.network.sender;

public class LoadAccountSharedHDSSender extends BaseSender {
}
