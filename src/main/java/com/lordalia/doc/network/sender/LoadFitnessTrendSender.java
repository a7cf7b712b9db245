/*
 * Form for a patient's fitness trend, grouped by groupType, between from and to.
 */
package com.lordalia.doc.network.sender;

public class LoadFitnessTrendSender extends BaseSender {
    public String patientRef;
    public String groupType;
    public String from;
    public String to;
}
