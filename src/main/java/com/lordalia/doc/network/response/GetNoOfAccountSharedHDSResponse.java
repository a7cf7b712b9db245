/*
 * Reply carrying the string under the "id" key besides the base status fields; the crypto hooks
 * are empty and getFieldsCryptoIgnore gives null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetNoOfAccountSharedHDSResponse extends BaseResponse implements ICrypto {

  @SerializedName("id")
  public String id;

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
