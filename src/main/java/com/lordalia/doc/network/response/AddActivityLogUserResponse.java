/*
 * Reply to adding a user activity log entry, holding only base status fields; the explicit
 * constructor does nothing, the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class AddActivityLogUserResponse extends BaseResponse implements ICrypto {

  public AddActivityLogUserResponse() {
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
