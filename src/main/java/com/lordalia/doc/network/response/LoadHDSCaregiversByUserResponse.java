/*
 * Models a JSON response whose data array Gson reads into a list of HDSPatient entries; encrypt
 * and decrypt change nothing, and getFieldsCryptoIgnore returns null, not a list.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadHDSCaregiversByUserResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public ArrayList<HDSPatient> dataList;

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
