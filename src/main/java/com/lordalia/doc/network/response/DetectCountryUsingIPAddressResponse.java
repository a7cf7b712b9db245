/*
 * Reply to looking up the country from the caller's IP address, carrying the country details under
 * the "data" key; the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.CountryData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetectCountryUsingIPAddressResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public CountryData data;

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
