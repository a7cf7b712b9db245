/*
 * Carries the RecurringMetaData list returned under the JSON key metadata; the list stays null
 * when that key is absent, and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateRecurringMetaDataResponse extends BaseResponse implements ICrypto {

    @SerializedName("metadata")
    public List<RecurringMetaData> metaDataList;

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
