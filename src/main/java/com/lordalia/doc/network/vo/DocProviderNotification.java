/*
 * Serializable notification holding a message and an untyped array of labels from the label key.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocProviderNotification implements Serializable {
    @SerializedName("message")
    public String message;

    @SerializedName("label")
    public Object[] labels;

}
