/*
 * Request body that updates one care program item by its id, with encrypted and unencrypted forms
 * of its UserCareProgramItemData.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateMultiItemData implements Serializable {

    @SerializedName("encrypted")
    public UserCareProgramItemData encrypted;

    @SerializedName("un_encrypted")
    public UserCareProgramItemData unEncrypted;

    @SerializedName("_id")
    public String itemID;

    /**
     * Both fields point to one new object, so a change made through encrypted also shows through
     * unEncrypted.
     */
    public UpdateMultiItemData(String itemID){
        UserCareProgramItemData data = new UserCareProgramItemData();
        this.itemID = itemID;
        this.encrypted = data;
        this.unEncrypted = data;
    }
}
