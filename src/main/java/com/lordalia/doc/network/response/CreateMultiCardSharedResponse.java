/*
 * Reply holding only the base status fields; the constructor, encrypt and decrypt do nothing.
 */
package com.lordalia.doc.network.response;

public class CreateMultiCardSharedResponse extends BaseResponse {

  public CreateMultiCardSharedResponse() {
  }

  @Override
  public void encrypt() {

  }

  @Override
  public void decrypt() {

  }
}
