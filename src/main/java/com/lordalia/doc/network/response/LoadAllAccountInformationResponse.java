/*
 * Reply to loading all account information, mapping the "data" object onto a UserResponse; the
 * crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadAllAccountInformationResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public UserResponse user;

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
