/*
 * Models a JSON response whose data array Gson reads into SnapshotCardData entries; encrypt and
 * decrypt change nothing and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.SnapshotCardData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadHealthDataForSnapshotCardResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public ArrayList<SnapshotCardData> data;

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
