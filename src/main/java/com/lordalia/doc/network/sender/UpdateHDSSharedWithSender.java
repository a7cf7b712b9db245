/*
 * Holds a recordId with productPaid and subscriptionName strings. toString shows only these three
 * and leaves out the inherited token and reqTime.
 */
package com.lordalia.doc.network.sender;

public class UpdateHDSSharedWithSender extends BaseSender {
    public String recordId;
    public String productPaid;
    public String subscriptionName;

    public UpdateHDSSharedWithSender() {
        super();
    }

    @Override
    public String toString() {
        return "UpdateHDSSharedWithSender{" +
                "recordId='" + recordId + '\'' +
                ", productPaid='" + productPaid + '\'' +
                ", subscriptionName='" + subscriptionName + '\'' +
                '}';
    }
}
