/*
 * Form for the health data detail of one patient and sample type, between from and to.
 */
package com.lordalia.doc.network.sender;

public class LoadHealthDataDetailSender extends BaseSender {
    public String patientRef;
    public String sampleTypeId;
    public String from;
    public String to;
}
