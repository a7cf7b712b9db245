/*
 * Form that loads the KHS of the given account.
 */
package com.lordalia.doc.network.sender;

public class LoadAccountKHSSender extends BaseSender {
    public String account;
}
