/*
 * Reply holding only the base status fields; encrypt and decrypt leave it unchanged.
 */
package com.lordalia.doc.network.response;

public class ChangeEmailResponse extends BaseResponse {

  @Override
  public void encrypt() {

  }

  @Override
  public void decrypt() {

  }
}
