/*
 * Common parent of the parsed replies: Gson fills code, msg and error, and the code text decides
 * success ("0") or an expired token ("2").
 */
package com.lordalia.doc.network.response;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponse {

  @SerializedName("code")
  public String code;

  @SerializedName("msg")
  public String msg;

  @SerializedName("error")
  public Error error;

  /**
   * code must be non-null; if the "code" key is missing this throws NullPointerException.
   */
  public boolean isSuccessful() {
    return code.equals("0");
  }

  public boolean isTokenExpired() {
    return code.equals("2");
  }

  public abstract void encrypt();

  public abstract void decrypt();

  public class Error {
    public String code;
    public String msg;
  }
}
