/*
 * A response type that holds only BaseResponse's fields; getFieldsCryptoIgnore returns null, so it
 * names no fields to leave unencrypted.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;

import java.util.ArrayList;

public class UpdateMultiPatientSmartlistItemsResponse extends BaseResponse implements ICrypto {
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
