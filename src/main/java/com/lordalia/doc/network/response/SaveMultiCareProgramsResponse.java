/*
 * Models a JSON response splitting saved care programs into a success list of SavedCareProgram
 * entries and a failures list.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.SavedCareProgram;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveMultiCareProgramsResponse extends BaseResponse implements ICrypto{

    @SerializedName("success")
    public ArrayList<SavedCareProgram> successList;

    /**
     * Typed as Object, so Gson gives each element a generic form, such as a map for a JSON object
     * or a Double for a number.
     */
    @SerializedName("failures")
    public ArrayList<Object> failuresList;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
