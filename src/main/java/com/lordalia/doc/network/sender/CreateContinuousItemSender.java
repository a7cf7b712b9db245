/*
 * Form that creates a continuous item, its content given as the string data.
 */
package com.lordalia.doc.network.sender;

public class CreateContinuousItemSender extends BaseSender {
    public String data;
}
