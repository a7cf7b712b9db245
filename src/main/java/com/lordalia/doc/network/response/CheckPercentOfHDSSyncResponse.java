/*
 * Reply reporting sync progress as text under "completed", parsed to a float on demand; the crypto
 * hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckPercentOfHDSSyncResponse extends BaseResponse implements ICrypto {

  @SerializedName("completed")
  public String percent;

  /**
   * Parses the text each call, so "42.5" gives 42.5f; null throws NullPointerException and
   * non-numeric text throws NumberFormatException.
   */
  public float getPercent() {
    return Float.valueOf(percent);
  }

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
