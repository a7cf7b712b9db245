/*
 * Holds account contact details: a flag for phone-type accounts, an email address and a PhoneInfo.
 * The flag is fixed when the object is built. The email and phone details can come from the
 * three-argument constructor or from the setters.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;

import java.io.Serializable;
import java.util.ArrayList;

public class AccInfo implements ICrypto, Serializable {

    private boolean isPhoneType;
    private String email;
    private PhoneInfo phoneInfo;

    /**
     * Leaves email and phoneInfo null until the setters are called.
     */
    public AccInfo(boolean isPhoneType) {
        this.isPhoneType = isPhoneType;
    }

    public AccInfo(boolean isPhoneType, String email, PhoneInfo phoneInfo) {
        this.isPhoneType = isPhoneType;
        this.email = email;
        this.phoneInfo = phoneInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public boolean isPhoneType() {
        return isPhoneType;
    }

    public String getEmail() {
        return email;
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
