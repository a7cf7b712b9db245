/*
 * Declares accessors for a purchase record whose fields are all Strings, including startDate and
 * billingPeriod. The types check no date or period format, and receiptData travels as opaque text.
 */
package io.realm;

public interface PurchaseModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$apiPartner();
    public void realmSet$apiPartner(String value);
    public String realmGet$productId();
    public void realmSet$productId(String value);
    public String realmGet$transactionId();
    public void realmSet$transactionId(String value);
    public String realmGet$startDate();
    public void realmSet$startDate(String value);
    public String realmGet$billingPeriod();
    public void realmSet$billingPeriod(String value);
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    public String realmGet$receiptData();
    public void realmSet$receiptData(String value);
}
