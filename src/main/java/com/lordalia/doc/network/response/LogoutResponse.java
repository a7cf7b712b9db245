/*
 * Models a logout reply with no fields of its own; encrypt and decrypt change nothing.
 */
package com.lordalia.doc.network.response;

public class LogoutResponse extends BaseResponse {

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
