/*
 * Models a JSON response pairing HealthData samples with DeviceInfoTbView device entries; encrypt
 * and decrypt change nothing and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.DeviceInfoTbView;
import com.lordalia.doc.network.vo.HealthData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadHealthAllDataSampleTypeResponse extends BaseResponse implements ICrypto{

    /**
     * Both lists start empty, so a reply that omits either key leaves an empty list rather than
     * null.
     */
    @SerializedName("data")
    public ArrayList<HealthData> healthData = new ArrayList<>();

    @SerializedName("device_info")
    public ArrayList<DeviceInfoTbView> listDevice = new  ArrayList<DeviceInfoTbView>();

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
