/*
 * Models a JSON response whose data array Gson reads into KHSFile entries; it does not implement
 * ICrypto, and its encrypt and decrypt change nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.KHSFile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadKHSResponse extends BaseResponse {

    @SerializedName("data")
    public ArrayList<KHSFile> khs;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
