/*
 * Reply to creating new health data, holding only the base code, msg and error; the crypto hooks
 * are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class CreateNewHealthDataResponse extends BaseResponse implements ICrypto {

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
