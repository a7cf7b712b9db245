/*
 * Stores, under one primary-key id, two lists of string ids, kept as JSON text in the persisted
 * fields. Each list is parsed into an in-memory list the first time it is used. Add, remove and
 * lookup calls change only those in-memory lists. prepareBeforeSave then writes both lists back
 * into the JSON fields, so edits reach the stored text only after that call.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.utils.Utils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import io.realm.BookmarkModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

public class BookmarkModel extends RealmObject implements BookmarkModelRealmProxyInterface, Serializable {
    public static final String FIELD_ID = "id";
    @PrimaryKey
    private String id;
    /**
     * JSON array text of strings, read by initSmartList and rewritten by prepareBeforeSave.
     */
    private String smartIdsJson;
    private String providerIdsJson;

    // In-memory caches of the JSON lists; not persisted
    @Ignore
    private ArrayList<String> smartIdList;
    @Ignore
    private ArrayList<String> providerIdList;

    /**
     * The no-argument constructor leaves every field null; a null or empty JSON field later parses
     * to an empty list.
     */
    public BookmarkModel() {
    }

    public BookmarkModel(String userId) {
        realmSet$id(userId);
    }

    public BookmarkModel(String userId, String smartIdsJson, String customerIdsJson) {
        realmSet$id(userId);
        realmSet$smartIdsJson(smartIdsJson);
        realmSet$providerIdsJson(customerIdsJson);
    }

    /**
     * Copies the id and both JSON strings, then takes the other object's cached lists by
     * reference, so later edits through either object change the same list objects.
     */
    public void update(BookmarkModel bookmarkModel) {
        realmSet$id(bookmarkModel.realmGet$id());
        realmSet$smartIdsJson(bookmarkModel.realmGet$smartIdsJson());
        realmSet$providerIdsJson(bookmarkModel.realmGet$providerIdsJson());
        this.smartIdList = bookmarkModel.smartIdList;
        this.providerIdList = bookmarkModel.providerIdList;
    }

    /**
     * Parses the JSON only while the cache is null, so a setSmartIdsJson call after the first use
     * does not refresh the list. For example, "[\"a\",\"b\"]" yields [a, b], and an empty or null
     * string yields [].
     */
    public void initSmartList() {
        if (smartIdList == null) {
            smartIdList = new ArrayList<>();
            if (!Utils.isEmptyString(realmGet$smartIdsJson())) {
                // A parse result of null, such as from the JSON text "null", is skipped and leaves
                // the list empty.
                ArrayList<String> list = Constant.Gson().fromJson(realmGet$smartIdsJson(), new TypeToken<ArrayList<String>>() {
                }.getType());

                if (list != null) {
                    this.smartIdList.addAll(list);
                }
            }
        }
    }

    public void initProviderList() {
        if (providerIdList == null) {
            providerIdList = new ArrayList<>();
            if (!Utils.isEmptyString(realmGet$providerIdsJson())) {
                ArrayList<String> list = Constant.Gson().fromJson(realmGet$providerIdsJson(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (list != null) {
                    this.providerIdList.addAll(list);
                }
            }
        }
    }

    /**
     * Ignores empty ids and duplicates. With [a, b], adding "a" changes nothing and adding "c"
     * gives [a, b, c].
     */
    public void addSmartListId(String proId) {
        initSmartList();
        if (!Utils.isEmptyString(proId) && !smartIdList.contains(proId)) {
            smartIdList.add(proId);
        }
    }

    public void addCusId(String cusId) {
        initProviderList();
        if (!Utils.isEmptyString(cusId) && !providerIdList.contains(cusId)) {
            providerIdList.add(cusId);
        }
    }

    /**
     * Removes only the first matching entry, and does nothing if the id is absent.
     */
    public void removeProId(String proId) {
        initSmartList();
        if (!Utils.isEmptyString(proId)) {
            smartIdList.remove(proId);
        }
    }

    public void removeCusId(String cusId) {
        initProviderList();
        if (!Utils.isEmptyString(cusId)) {
            providerIdList.remove(cusId);
        }
    }

    /**
     * An empty id returns false without building the cache.
     */
    public boolean haveProId(String proId) {
        if (Utils.isEmptyString(proId)) {
            return false;
        } else {
            initSmartList();
            return smartIdList.contains(proId);
        }
    }

    public boolean haveCusId(String cusId) {
        if (Utils.isEmptyString(cusId)) {
            return false;
        } else {
            initProviderList();
            return providerIdList.contains(cusId);
        }
    }

    /**
     * Builds both caches first, so a list that was never touched is written back with its own
     * parsed contents. An empty list becomes "[]".
     */
    public BookmarkModel prepareBeforeSave() {
        initProviderList();
        initSmartList();
        // With the list [a, b, c], this stores ["a","b","c"] as the new JSON text.
        realmSet$smartIdsJson(new Gson().toJsonTree(smartIdList, new TypeToken<ArrayList<String>>() {
        }.getType()).toString());
        realmSet$providerIdsJson(new Gson().toJsonTree(providerIdList, new TypeToken<ArrayList<String>>() {
        }.getType()).toString());
        return this;
    }

    public String getUserId() {
        return realmGet$id();
    }

    public void setUserId(String userId) {
        realmSet$id(userId);
    }

    public String getSmartIdsJson() {
        return realmGet$smartIdsJson();
    }

    /**
     * Changes only the stored text; a cache that is already built keeps its old contents and
     * overwrites this value at the next prepareBeforeSave.
     */
    public void setSmartIdsJson(String smartIdsJson) {
        realmSet$smartIdsJson(smartIdsJson);
    }

    public String getProviderIdsJson() {
        return realmGet$providerIdsJson();
    }

    public void setProviderIdsJson(String providerIdsJson) {
        realmSet$providerIdsJson(providerIdsJson);
    }

    /**
     * Returns null, not an instance.
     */
    public static BookmarkModel nullObject() {
        return null;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$providerIdsJson() {
        return providerIdsJson;
    }

    @Override
    public String realmGet$smartIdsJson() {
        return smartIdsJson;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$providerIdsJson(String providerIdsJson) {
        this.providerIdsJson = providerIdsJson;
    }

    @Override
    public void realmSet$smartIdsJson(String smartIdsJson) {
        this.smartIdsJson = smartIdsJson;
    }
}
