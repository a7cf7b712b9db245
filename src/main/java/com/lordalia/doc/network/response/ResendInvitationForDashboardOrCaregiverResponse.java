/*
 * Models a reply with no fields beyond BaseResponse; the ICrypto overrides change nothing and
 * getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class ResendInvitationForDashboardOrCaregiverResponse extends BaseResponse implements ICrypto {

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
