/*
 * Reply confirming that several care programs stopped, holding only base status fields; the
 * constructor and crypto hooks do nothing and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class ConfirmStoppingMultiCareProgramsResponse extends BaseResponse implements ICrypto {

  public ConfirmStoppingMultiCareProgramsResponse() {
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
