/*
 * The same fields as LoadDataForActiveHRSender, sent here to load a snapshot card.
 */
package com.lordalia.doc.network.sender;

public class LoadSnapshotCardSender extends BaseSender {
    public String patientRef;
    public String sampleTypeId;
    public String topType;
    public String bodyType;
    public String groupType;
    public String from;
    public String to;
}
