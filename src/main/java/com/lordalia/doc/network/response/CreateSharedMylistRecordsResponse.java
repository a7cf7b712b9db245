/*
 * Reply to creating shared list records, holding only base status fields; the constructor, encrypt
 * and decrypt do nothing.
 */
package com.lordalia.doc.network.response;

public class CreateSharedMylistRecordsResponse extends BaseResponse {

  public CreateSharedMylistRecordsResponse() {

  }

  @Override
  public void encrypt() {

  }

  @Override
  public void decrypt() {

  }
}
