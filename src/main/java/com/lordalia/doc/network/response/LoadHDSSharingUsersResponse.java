/*
 * Models a JSON response listing HDSPatient entries alongside Receipt records, a count and a
 * patient id string, each filled by Gson from its annotated key; the crypto overrides change
 * nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.network.vo.Receipt;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadHDSSharingUsersResponse extends BaseResponse implements ICrypto {

    /**
     * Being a primitive int, it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("hds_req_number")
    public int badgeShareNumber;

    @SerializedName("data")
    public ArrayList<HDSPatient> dataList;

    @SerializedName("free_patient_id")
    public String freePatientId;

    @SerializedName("receipts")
    public ArrayList<Receipt> receipts;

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
