/*
 * Reply carrying details for several care programs, one SmartListDetailResponse per entry in the
 * "data" array; the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadDetailMultiCareProgramsResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public ArrayList<SmartListDetailResponse> dataList;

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
