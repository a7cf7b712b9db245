/*
 * Gson-mapped security question with an id, the question text, the stored answers and the date it
 * was entered.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SecurityQuestion implements ICrypto {

    @SerializedName("_id")
    public String id;

    @SerializedName("question")
    public String question;

    public String answers;

    @SerializedName("date_entered")
    public String dateEntered;

    /**
     * Two questions are equal when their ids match; the text, answers and date are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        SecurityQuestion other = (SecurityQuestion) obj;
        return id.equals(other.id);
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
