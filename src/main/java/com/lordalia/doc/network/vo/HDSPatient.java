/*
 * Gson model of a patient entry: a nested Patient, relationship labels, purchase data, state codes
 * and dates, marked as ICrypto. Its helpers choose a display name, preferring a non-empty
 * customRelationship over the Patient's own names. They also choose the most recent date string
 * and ask GlobalSingleton whether the patient is free.
 */
package com.lordalia.doc.network.vo;

import android.text.TextUtils;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HDSPatient implements ICrypto, Serializable {

    @SerializedName("_id")
    public String id;

    @SerializedName("patient")
    public Patient patient;

    @SerializedName("relationship")
    public String relationship;

    @SerializedName("custom_relationship")
    public String customRelationship;

    @SerializedName("purchase_status")
    public int purchaseStatus;

    @SerializedName("subscription_name")
    public String subscriptionName;

    @SerializedName("product_paid")
    public String productPaid;

    @SerializedName("receipt_info")
    public Receipt receipt;

    @SerializedName("free_patient")
    public boolean freePatient;

    @SerializedName("caregiver")
    public String caregiver;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("del_state")
    public int delState;

    @SerializedName("creation_date")
    public String creationDate;

    @SerializedName("modification_date")
    public String modificationDate;

    @SerializedName("status")
    public int status;

    @SerializedName("patient_status")
    public int patientStatus;

    /**
     * Returns customRelationship when it is non-empty, otherwise the Patient's short name; in that
     * second case patient must be non-null.
     */
    public String getNamePatient() {
        if (TextUtils.isEmpty(customRelationship)) {
            return patient.getShortName();
        }
        return customRelationship;
    }

    /**
     * Makes the same choice as getNamePatient but falls back to the Patient's full name.
     */
    public String getNameTitleChartDetail() {
        if (TextUtils.isEmpty(customRelationship)) {
            return patient.getFullName();
        }
        return customRelationship;
    }

    /**
     * Returns modificationDate unless it is null or empty, then creationDate; returns null when
     * both are missing.
     */
    public String getDateResend() {
        if (TextUtils.isEmpty(modificationDate)) {
            return creationDate;
        }
        return modificationDate;
    }

    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    /**
     * Decides from the nested patient's id through GlobalSingleton, not from the deserialized
     * freePatient field, so the two can disagree.
     */
    public boolean isFreePatient() {
        return GlobalSingleton.INSTANCE.isFreePatientUser(patient.id);
    }
}
