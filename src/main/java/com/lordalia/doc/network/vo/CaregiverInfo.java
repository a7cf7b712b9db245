/*
 * Holds a caregiver's profile as Gson parses it, and derives a display name and initials from it.
 * getFieldsCryptoIgnore reports "id" through a static list that every instance shares.
 */
package com.lordalia.doc.network.vo;

import android.text.TextUtils;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CaregiverInfo implements ICrypto, Serializable {

    /**
     * The same mutable list object is returned to every caller for every instance, so adding to it
     * changes the result for all CaregiverInfo objects.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        ignoreFieldList.add("id");
    }

    @SerializedName("_id")
    public String id;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("address")
    public String address;

    @SerializedName("address_2")
    public String address2;

    @SerializedName("photo")
    public String photo;

    @SerializedName("state")
    public String state;

    @SerializedName("birthdate")
    public String birthdate;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    @SerializedName("last_log")
    public boolean lastLog;

    @SerializedName("sso_id")
    public String ssoId;

    @SerializedName("login_by")
    public String loginBy;

    @SerializedName("email")
    public String email;

    @SerializedName("is_activated")
    public boolean isActivated;

    @SerializedName("date_registered")
    public String dateRegistered;

    @SerializedName("usr_type")
    public String userType;

    @SerializedName("zipcode")
    public String zipcode;

    @SerializedName("user_name")
    public String userName;

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }

    /**
     * Falls back from full name to last name, then email, then phone, then userName. A first name
     * with no last name gives the trimmed first name alone.
     */
    public String getCaregiverName() {
        // TextUtils.isEmpty treats only null and "" as empty, so a blank first name still takes
        // the full-name path. For example, "  " and "Lee" give " Lee". Email wins over phone
        // number. When every field is empty, userName is returned and may be null.
        if (TextUtils.isEmpty(firstName)) {
            if (TextUtils.isEmpty(lastName)) {
                String name = !TextUtils.isEmpty(email) ? email : phoneNumber;
                if (!TextUtils.isEmpty(name))
                    return name;

                return userName;
            } else {
                return lastName.trim();
            }
        }

        if (TextUtils.isEmpty(lastName))
            return firstName.trim();

        // For example, " Ann " and "Lee " give "Ann Lee".
        return firstName.trim() + " " + lastName.trim();
    }

    /**
     * Takes the first character of firstName and lastName as they stand, with no trimming or case
     * change. For example, "ann" and "Lee" give "aL". A name that Utils.isEmptyString rejects
     * contributes nothing, so both missing gives "".
     */
    public String getTextAvatar() {
        return (!Utils.isEmptyString(firstName) ? firstName.substring(0, 1) : "") + (!Utils.isEmptyString(lastName) ? lastName.substring(0, 1) : "");
    }
}
