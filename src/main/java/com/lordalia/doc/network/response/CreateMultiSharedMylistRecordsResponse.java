/*
 * Reply to creating several shared list records, holding only base status fields; the constructor
 * and crypto hooks do nothing and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class CreateMultiSharedMylistRecordsResponse extends BaseResponse implements ICrypto {

  public CreateMultiSharedMylistRecordsResponse() {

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
