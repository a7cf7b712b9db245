/*
 * Form that asks for the HDS sync percentage of the patient given by patientId.
 */
package com.lordalia.doc.network.sender;

public class CheckPercentOfHDSSyncSender extends BaseSender {
    public String patientId;
}
