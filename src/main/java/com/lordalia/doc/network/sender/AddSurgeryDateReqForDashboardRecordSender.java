/*
 * Form for a surgery date request on one dashboard record, with dateReqVal and onStart.
 */
package com.lordalia.doc.network.sender;

public class AddSurgeryDateReqForDashboardRecordSender extends BaseSender {
    public String recordId;
    public String dateReqVal;
    public String onStart;
}
