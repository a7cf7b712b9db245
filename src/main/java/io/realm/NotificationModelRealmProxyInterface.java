/*
 * Exposes accessors for a notification record. The id and type are ints, while itemId, date, time
 * and slId are Strings, so the date and the time are kept apart as text.
 */
package io.realm;

public interface NotificationModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$itemId();
    public void realmSet$itemId(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$slId();
    public void realmSet$slId(String value);
}
