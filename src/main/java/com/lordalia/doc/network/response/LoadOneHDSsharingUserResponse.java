/*
 * Models a JSON response carrying a single HDSPatient object, not a list, together with a patient
 * id string; the crypto overrides change nothing and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadOneHDSsharingUserResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public HDSPatient data;

    @SerializedName("free_patient_id")
    public String freePatientId;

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
