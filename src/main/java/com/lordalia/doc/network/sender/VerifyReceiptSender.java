/*
 * Form for a purchase receipt check on a record: partner, transaction, product, billing period,
 * receipt data, start date and package name. Unlike the other senders, its own fields are private
 * and reached in code only through the getters and setters, while token, reqTime and
 * baseDeviceInfo stay public from BaseSender. Each setter stores its argument as given, with no
 * check, so a null or empty value passes straight through.
 */
package com.lordalia.doc.network.sender;

public class VerifyReceiptSender extends BaseSender {
    private String recordId;
    private String apiPartner;
    private String transactionId;
    private String productId;
    private String billingPeriod;
    private String receiptData;
    private String startDate;
    private String packageName;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getApiPartner() {
        return apiPartner;
    }

    public void setApiPartner(String apiPartner) {
        this.apiPartner = apiPartner;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the device info JSON that the BaseSender constructor built from a new
     * DeviceInfoSignIn; there is no setter for it here.
     */
    public String getDeviceInfo() {
        return baseDeviceInfo;
    }
}
