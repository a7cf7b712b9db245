/*
 * Plain field bag for a patient CP update. isStarted starts true, and every string field stays
 * null until the caller sets it.
 */
package com.lordalia.doc.network.sender;

public class UpdatePatientCPSender extends BaseSender {
    public String global;
    public boolean isStarted = true;
    public String cpId;
    public String displayName;
    public String disableOrderList;
    public String enableOrderList;
    public String anchorDate;
    public String pathwayHistory;
    public String dayList;
    public String siteID;
    public String note;
}
