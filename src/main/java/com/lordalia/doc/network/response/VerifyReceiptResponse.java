/*
 * Reply to a receipt check; it adds no fields, and its encrypt and decrypt do nothing.
 */
package com.lordalia.doc.network.response;

public class VerifyReceiptResponse extends BaseResponse {

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
