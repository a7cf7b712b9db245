/*
 * Declares the accessors for a setting record. Every field is a String except the boolean
 * newReadingsNotify, so dates, sync numbers and identifiers are stored as text and any parsing or
 * validation falls to the caller.
 */
package io.realm;

public interface HDSSettingModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$newReadingsNotify();
    public void realmSet$newReadingsNotify(boolean value);
    public String realmGet$queryAnchor();
    public void realmSet$queryAnchor(String value);
    public String realmGet$queryDate();
    public void realmSet$queryDate(String value);
    public String realmGet$sampleTypeId();
    public void realmSet$sampleTypeId(String value);
    public String realmGet$sampleTypeObjectId();
    public void realmSet$sampleTypeObjectId(String value);
    /**
     * Unlike the float accessor of the same name on the sample-type record, snapshotCardOrder here
     * is a String, so moving a value between the two needs an explicit conversion.
     */
    public String realmGet$snapshotCardOrder();
    public void realmSet$snapshotCardOrder(String value);
    public String realmGet$syncDate();
    public void realmSet$syncDate(String value);
    public String realmGet$syncNumber();
    public void realmSet$syncNumber(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
