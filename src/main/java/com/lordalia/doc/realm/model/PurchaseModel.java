package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.sender.VerifyReceiptSender;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Realm-persisted purchase record; also Serializable so an instance can be passed where a
 * Serializable is required. The no-arg constructor below is needed by Realm to create instances.
 */
public class PurchaseModel extends RealmObject implements Serializable {

    /**
     * Name of the id field as a string, for use in Realm queries that look a record up by id. It
     * is public and not final, so any caller can reassign it.
     */
    public static String FIELD_ID = "id";

    @PrimaryKey
    private String id;
    private String apiPartner;
    private String transactionId;
    private String productId;
    private String billingPeriod;
    private String receiptData;
    private String startDate;
    private String packageName;

    public PurchaseModel() {
    }

    /**
     * Copies every field from the sender, so a stored record matches what was sent for
     * verification; the record id becomes this model's id.
     */
    public PurchaseModel(VerifyReceiptSender sender) {
        this.id = sender.getRecordId();
        this.apiPartner = sender.getApiPartner();
        this.transactionId = sender.getTransactionId();
        this.productId = sender.getProductId();
        this.billingPeriod = sender.getBillingPeriod();
        this.receiptData = sender.getReceiptData();
        this.startDate = sender.getStartDate();
        this.packageName = sender.getPackageName();
    }

    /**
     * Overwrites all fields, id included, with those of the given model; null values in the source
     * replace existing ones. A null model throws NullPointerException.
     */
    public void update(PurchaseModel model) {
        this.id = model.getId();
        this.apiPartner = model.getApiPartner();
        this.transactionId = model.getTransactionId();
        this.productId = model.getProductId();
        this.billingPeriod = model.getBillingPeriod();
        this.receiptData = model.getReceiptData();
        this.startDate = model.getStartDate();
        this.packageName = model.getPackageName();
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets api partner.
     *
     * @return the api partner
     */
    public String getApiPartner() {
        return apiPartner;
    }

    /**
     * Sets api partner.
     *
     * @param apiPartner the api partner
     */
    public void setApiPartner(String apiPartner) {
        this.apiPartner = apiPartner;
    }

    /**
     * Gets transaction id.
     *
     * @return the transaction id
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets transaction id.
     *
     * @param transactionId the transaction id
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Gets product id.
     *
     * @return the product id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Sets product id.
     *
     * @param productId the product id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Gets billing period.
     *
     * @return the billing period
     */
    public String getBillingPeriod() {
        return billingPeriod;
    }

    /**
     * Sets billing period.
     *
     * @param billingPeriod the billing period
     */
    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    /**
     * Gets receipt data.
     *
     * @return the receipt data
     */
    public String getReceiptData() {
        return receiptData;
    }

    /**
     * Sets receipt data.
     *
     * @param receiptData the receipt data
     */
    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    /**
     * Gets start date.
     *
     * @return the start date
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Sets start date.
     *
     * @param startDate the start date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets package name.
     *
     * @param packageName the package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Null object purchase model.
     *
     * @return always null
     */
    public static PurchaseModel nullObject() {
        // Returns null rather than an instance, so callers must null-check the result.
        return null;
    }
}
