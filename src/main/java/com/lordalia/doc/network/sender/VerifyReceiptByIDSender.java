/*
 * Holds only a recordId on top of BaseSender, and toString shows just that id.
 */
package com.lordalia.doc.network.sender;

public class VerifyReceiptByIDSender extends BaseSender {
    public String recordId;

    @Override
    public String toString() {
        return "VerifyReceiptSender{" +
                "recordId='" + recordId + '\'' +
                '}';
    }
}
