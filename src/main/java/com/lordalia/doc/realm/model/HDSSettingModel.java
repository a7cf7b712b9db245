/*
 * Keeps a Realm record of a user's setting for one sample type, built from a network HDSSetting by
 * makeData and overwritten from another instance by update. The record holds the sample type both
 * as an object id and as a sampleTypeId string. It also keeps query and sync bookmarks as strings,
 * a snapshot card order string and a new-readings notify flag. Every getter and setter goes
 * through the realmGet$/realmSet$ pairs, which read and write the fields directly.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.vo.HDSSetting;

import io.realm.HDSSettingModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * All stored fields are strings apart from the boolean notify flag.
 */
public class HDSSettingModel extends RealmObject implements HDSSettingModelRealmProxyInterface, Serializable {
    @PrimaryKey
    private String id;
    /**
     * Field-name strings for query lookups, matching the field names sampleTypeObjectId and
     * sampleTypeId.
     */
    public static final String SAMPLE_TYPE_OBJECT_ID = "sampleTypeObjectId";
    public static final String SAMPLE_TYPE_ID = "sampleTypeId";
    private String sampleTypeObjectId;
    private String sampleTypeId;
    private String userId;
    private String queryAnchor;
    private String queryDate;
    private String syncDate;
    private String syncNumber;
    /**
     * Kept as a string here, whereas HDSSampleTypeModel stores its snapshot card order as a float.
     */
    private String snapshotCardOrder;
    private boolean newReadingsNotify;

    public HDSSettingModel() {
    }

    /**
     * The id comes from the model when present and otherwise from the int argument, so model.id
     * null with id 7 gives "7". userId comes from the argument, not the model.
     */
    public void makeData(int id, String userId, HDSSetting model) {
        realmSet$id(model.id == null ? String.valueOf(id) : model.id);

        // When model.sampleType is null, both sample type fields keep their current values, which
        // are null on a freshly built object.
        if (model.sampleType != null) {
            realmSet$sampleTypeObjectId(model.sampleType.id);
            realmSet$sampleTypeId(model.sampleType.sampleTypeId);
        }

        realmSet$queryDate(model.queryDate);
        realmSet$syncDate(model.syncDate);

        realmSet$queryAnchor(model.queryAnchor);
        realmSet$syncNumber(model.syncNumber);
        realmSet$userId(userId);
        realmSet$snapshotCardOrder(model.snapshotCardOrder);
        realmSet$newReadingsNotify(model.newReadingsNotify);

    }

    /**
     * Copies every stored field from entity, including id, so this object takes on entity's
     * primary key value.
     */
    public void update(HDSSettingModel entity) {
        realmSet$id(entity.realmGet$id());
        realmSet$sampleTypeObjectId(entity.realmGet$sampleTypeObjectId());
        realmSet$sampleTypeId(entity.realmGet$sampleTypeId());
        realmSet$userId(entity.realmGet$userId());
        realmSet$queryAnchor(entity.realmGet$queryAnchor());
        realmSet$syncDate(entity.realmGet$syncDate());
        realmSet$queryDate(entity.realmGet$queryDate());
        realmSet$syncNumber(entity.realmGet$syncNumber());
        realmSet$syncNumber(entity.realmGet$syncNumber());
        realmSet$snapshotCardOrder(entity.realmGet$snapshotCardOrder());
        realmSet$newReadingsNotify(entity.realmGet$newReadingsNotify());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getSampleTypeObjectId() {
        return realmGet$sampleTypeObjectId();
    }

    public void setSampleTypeObjectId(String sampleTypeObjectId) {
        realmSet$sampleTypeObjectId(sampleTypeObjectId);
    }

    public String getSampleTypeId() {
        return realmGet$sampleTypeId();
    }

    public void setSampleTypeId(String sampleTypeId) {
        realmSet$sampleTypeId(sampleTypeId);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getQueryDate() {
        return realmGet$queryDate();
    }

    public void setQueryDate(String queryDate) {
        realmSet$queryDate(queryDate);
    }

    public String getQueryAnchor() {
        return realmGet$queryAnchor();
    }

    public void setQueryAnchor(String queryAnchor) {
        realmSet$queryAnchor(queryAnchor);
    }

    public String getSyncDate() {
        return realmGet$syncDate();
    }

    public void setSyncDate(String syncDate) {
        realmSet$syncDate(syncDate);
    }

    public String getSyncNumber() {
        return realmGet$syncNumber();
    }

    public void setSyncNumber(String syncNumber) {
        realmSet$syncNumber(syncNumber);
    }

    public String getSnapshotCardOrder() {
        return realmGet$snapshotCardOrder();
    }

    public void setSnapshotCardOrder(String snapshotCardOrder) {
        realmSet$snapshotCardOrder(snapshotCardOrder);
    }

    public boolean isNewReadingsNotify() {
        return realmGet$newReadingsNotify();
    }

    public void setNewReadingsNotify(boolean newReadingsNotify) {
        realmSet$newReadingsNotify(newReadingsNotify);
    }

    /**
     * Always returns null.
     */
    public static HDSSettingModel nullObject() {
        return null;
    }

    /**
     * Each realmGet$/realmSet$ method reads or writes its backing field directly.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$newReadingsNotify() {
        return newReadingsNotify;
    }

    @Override
    public String realmGet$queryAnchor() {
        return queryAnchor;
    }

    @Override
    public String realmGet$queryDate() {
        return queryDate;
    }

    @Override
    public String realmGet$sampleTypeId() {
        return sampleTypeId;
    }

    @Override
    public String realmGet$sampleTypeObjectId() {
        return sampleTypeObjectId;
    }

    @Override
    public String realmGet$snapshotCardOrder() {
        return snapshotCardOrder;
    }

    @Override
    public String realmGet$syncDate() {
        return syncDate;
    }

    @Override
    public String realmGet$syncNumber() {
        return syncNumber;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$newReadingsNotify(boolean newReadingsNotify) {
        this.newReadingsNotify = newReadingsNotify;
    }

    @Override
    public void realmSet$queryAnchor(String queryAnchor) {
        this.queryAnchor = queryAnchor;
    }

    @Override
    public void realmSet$queryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    @Override
    public void realmSet$sampleTypeId(String sampleTypeId) {
        this.sampleTypeId = sampleTypeId;
    }

    @Override
    public void realmSet$sampleTypeObjectId(String sampleTypeObjectId) {
        this.sampleTypeObjectId = sampleTypeObjectId;
    }

    @Override
    public void realmSet$snapshotCardOrder(String snapshotCardOrder) {
        this.snapshotCardOrder = snapshotCardOrder;
    }

    @Override
    public void realmSet$syncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    @Override
    public void realmSet$syncNumber(String syncNumber) {
        this.syncNumber = syncNumber;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

}
