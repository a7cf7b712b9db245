/*
 * Carries a patient account mapped from JSON and derives display strings from it. When names are
 * missing, the helpers fall back to email, then phone, and use userName only when the login type
 * is "uname". The fallback order differs between methods, as described at each one.
 */
package com.lordalia.doc.network.vo;

import android.text.TextUtils;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Patient implements ICrypto ,Serializable {


    @SerializedName("_id")
    public String id;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("login_by")
    public String loginBy;

    @SerializedName("email")
    public String email;

    @SerializedName("first_name")
    public String firstName;


    @SerializedName("last_name")
    public String lastName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("gender")
    public String gender; // male, female

    @SerializedName("sso_id")
    public String ssoId;

    @SerializedName("birthdate")
    public String birthdate;


    @SerializedName("is_activated")
    public boolean isActivated;


    @SerializedName("photo")
    public String photo;


    public String getTextAvatar() {
        if (Utils.isEmptyString(firstName) && Utils.isEmptyString(lastName)) {
            // With no names, a "uname" login uses the first character of userName; otherwise the
            // first character of email, or of phone when email is empty, or "" when both are
            // empty.
            if (loginByIsUnName() && userName != null) {
                return userName.substring(0, 1);
            }
            return Utils.isEmptyString(getAccount()) ? "" : getAccount().substring(0, 1);
        } else {
            // firstName "Ann" and lastName "Lee" give "AL"; only lastName "Lee" gives "L".
            String firname = Utils.isEmptyString(firstName) ? "" : firstName.substring(0, 1);
            String lascName = Utils.isEmptyString(lastName) ? "" : lastName.substring(0, 1);

            return firname + lascName;
        }


    }

    public String getFullName() {

        if(TextUtils.isEmpty(firstName)){
            if(!TextUtils.isEmpty(lastName)){
                return lastName.trim();
            }else{
                // Email is preferred over phone, and userName is returned only when both are empty
                // and the login type is "uname".
                String account = !TextUtils.isEmpty(email) ? email : phoneNumber;
                if(TextUtils.isEmpty(account) && loginByIsUnName()){
                    return userName;
                }else {
                    return account;
                }
            }
        }else{
            // A null lastName is left out.
            return (firstName + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    public String getShortName() {
        // Returns a single part in the order first name, last name, userName ("uname" login only),
        // email, phone, without trimming.
        if (!Utils.isEmptyString(firstName)) {
            return firstName;
        } else if (!Utils.isEmptyString(lastName)) {
            return lastName;
        } else if (loginByIsUnName() && userName != null) {
            return userName;
        } else {
            return !TextUtils.isEmpty(email) ? email : phoneNumber;
        }
    }

    public String getNamePurchase(){
        // Unlike getShortName, this skips the last name and userName and falls straight to email
        // or phone.
        if (!Utils.isEmptyString(firstName)) {
            return firstName;
        }else {
            return !TextUtils.isEmpty(email) ? email : phoneNumber;
        }
    }

    public String getShortNameOwned() {
        if (!Utils.isEmptyString(firstName)) {
            // A first name of " Ann " becomes "Ann's".
            return firstName.trim() + "'s";
        } else {
            return !TextUtils.isEmpty(email) ? email.trim() + "'s" : phoneNumber + "'s";
        }
    }

    public boolean isLoginByEmail() {
        // Compares ignoring case; a null loginBy gives false.
        return loginBy != null && loginBy.equalsIgnoreCase("email");
    }


    public String getAccount() {
        return !Utils.isEmptyString(email) ? email : phoneNumber;
    }


    public boolean isMale() {
        return gender != null && gender.equalsIgnoreCase("male");
    }

    public boolean isFemale() {
        return gender != null && gender.equalsIgnoreCase("female");
    }

    public boolean loginByIsUnName() {
        return loginBy != null && loginBy.equalsIgnoreCase("uname");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

}
