/*
 * Holds one notification as a Realm record keyed by an integer id, with string ids for slId and
 * the item, a time string, an integer type and a date string. Every public accessor goes through
 * the realmGet$/realmSet$ pair, which here reads and writes the backing fields directly, and
 * getDateTimeOfNotify turns the stored date string into a Date.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.utils.DateTimeUtils;

import io.realm.NotificationModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class NotificationModel extends RealmObject implements NotificationModelRealmProxyInterface, Serializable {

    private String slId;
    private String itemId;
    private String time;
    /**
     * Strings equal to the declared field names; FIELD_CP_ID names the slId field and FIELD_ID the
     * primary key.
     */
    public static final String FIELD_CP_ID = "slId";
    public static final String FIELD_ITEM_ID = "itemId";
    public static final String FIELD_ID = "id";
    public static final String FIELD_TYPE = "type";

    @PrimaryKey
    private int id;

    public void setSlId(String slId) {
        this.realmSet$slId(slId);
    }

    public String getItemId() {
        return this.realmGet$itemId();
    }

    public void setItemId(String itemId) {
        this.realmSet$itemId(itemId);
    }

    public int getId() {
        return this.realmGet$id();
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public String getTime() {
        return this.realmGet$time();
    }

    public void setTime(String time) {
        this.realmSet$time(time);
    }

    public NotificationModel() {

    }

    /**
     * Sets each stored field through the public setters, so values pass through the same realmSet$
     * methods as later edits.
     */
    public NotificationModel(int id, String slId, String itemId, String time, int type, String date) {
        this.setId(id);
        this.setSlId(slId);
        this.setItemId(itemId);
        this.setTime(time);
        this.setType(type);
        this.setDate(date);
    }

    /**
     * Always returns null, giving callers a typed null of this class.
     */
    public static NotificationModel nullObject() {
        return null;
    }

    public int getType() {
        return this.realmGet$type();
    }

    public void setType(int type) {
        this.realmSet$type(type);
    }

    private int type;

    private String date;

    public String getDate() {
        return this.realmGet$date();
    }

    public void setDate(String date) {
        this.realmSet$date(date);
    }

    /**
     * Returns null when no date is stored; otherwise DateTimeUtils parses it as
     * month/day/four-digit year, a 12-hour hour without a leading zero, minutes and an AM/PM
     * marker, so a date stored in another layout depends on how DateTimeUtils handles the
     * mismatch.
     */
    public Date getDateTimeOfNotify() {
        return this.realmGet$date() != null ? DateTimeUtils.parseDate(this.realmGet$date(), "MM/dd/yyyy h:mm a")
                : null;
    }

    public String getSlId() {
        return this.realmGet$slId();
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$itemId() {
        return itemId;
    }

    @Override
    public void realmSet$itemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String realmGet$slId() {
        return slId;
    }

    @Override
    public void realmSet$slId(String slId) {
        this.slId = slId;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

}
