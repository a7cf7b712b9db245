/*
 * Reply to deleting several activity feed entries, holding only the base status fields; the
 * constructor does nothing and getFieldsCryptoIgnore gives null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class DeleteMultiActivityFeedsResponse extends BaseResponse implements ICrypto {

  public DeleteMultiActivityFeedsResponse() {
  }

  @Override
  public void encrypt() {
    //do nothing
  }

  @Override
  public void decrypt() {
    //do nothing
  }

  @Override
  public ArrayList<String> getFieldsCryptoIgnore() {
    return null;
  }
}
