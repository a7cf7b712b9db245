/*
 * Form that carries the surgery dates for many DRs as one string, dataJsonArr.
 */
package com.lordalia.doc.network.sender;

public class AddSurgeryDateForMultiDRsSender extends BaseSender {
    public String dataJsonArr;
}
