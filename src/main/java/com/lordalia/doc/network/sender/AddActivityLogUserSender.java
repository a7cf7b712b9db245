/*
 * Form for an activity log entry: an integer status and an HDS sample name.
 */
package com.lordalia.doc.network.sender;

public class AddActivityLogUserSender extends BaseSender {
    public int status;
    public String hdsSampleName;
}
