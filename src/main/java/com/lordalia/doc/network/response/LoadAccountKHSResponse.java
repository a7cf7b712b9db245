/*
 * Reply listing the account's KHS files, parsed from the "data" array into KHSFile objects; the
 * crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.security.KHSFile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadAccountKHSResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public ArrayList<KHSFile> khsList;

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
