/*
 * Plain holder of a numeric error code and message, separate from the string codes in
 * BaseResponse.
 */
package com.lordalia.doc.network.response;

public class BaseError {

  public int code;
  public String msg;

  public BaseError(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}
