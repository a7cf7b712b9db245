/*
 * Reply to confirming an account password reset, carrying the user's id, guest flag, email, phone
 * number and extended attributes under "user"; the crypto hooks are empty and the ignore list is
 * null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfirmResettingAccountPasswordResponse extends BaseResponse implements ICrypto {

  @SerializedName("user")
  public UserInfo userInfo;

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

  public static class UserInfo {

    @SerializedName("_id")
    public String id;

    @SerializedName("guest_login")
    public boolean isGuestLogin;

    @SerializedName("email")
    public String email;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("extended_attributes")
    public UserResponse.ExtendedAttributes extendedAttributes;

    /**
     * Prefers the email; with email null it returns the phone number, so both null gives null.
     */
    public String getAccount(){
      return email != null ? email : phoneNumber;
    }
  }
}
