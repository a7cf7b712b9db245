/*
 * Reply to a provider permission check, with the "hds" flag in isViewHDS, which is false when the
 * key is absent; the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckHDSPermForProviderResponse extends BaseResponse implements ICrypto {

  @SerializedName("hds")
  public boolean isViewHDS;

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
