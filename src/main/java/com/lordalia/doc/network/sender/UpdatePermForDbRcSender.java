/*
 * Carries a status string and four ids. toString prints proId as procedureId and msgId as
 * sharingId, so its keys differ from the field names.
 */
package com.lordalia.doc.network.sender;

public class UpdatePermForDbRcSender extends BaseSender {
    public String status;
    public String proId;
    public String providerId;
    public String msgId;
    public String oId;

    public UpdatePermForDbRcSender() {
        super();
    }

    @Override
    public String toString() {
        return "UpdatePermForDbRcSender{" +
                "status='" + status + '\'' +
                ", procedureId='" + proId + '\'' +
                ", providerId='" + providerId + '\'' +
                ", sharingId='" + msgId + '\'' +
                ", oId='" + oId + '\'' +
                '}';
    }
}
