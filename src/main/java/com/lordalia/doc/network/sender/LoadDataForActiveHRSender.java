/*
 * Form for one patient's sample type data from from to to, with top, body and group types.
 */
package com.lordalia.doc.network.sender;

public class LoadDataForActiveHRSender extends BaseSender {
    public String patientRef;
    public String sampleTypeId;
    public String topType;
    public String bodyType;
    public String groupType;
    public String from;
    public String to;
}
