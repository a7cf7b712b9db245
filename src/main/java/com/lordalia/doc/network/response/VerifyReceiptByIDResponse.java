package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ReceiptValidationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Response to verifying the receipt stored for a record, with its validity period.
 */
public class VerifyReceiptByIDResponse extends BaseResponse {

    /**
     * Null when the response has no receipt_validation_info; check before reading it.
     */
    @SerializedName("receipt_validation_info")
    public ReceiptValidationInfo receiptValidationInfo;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
