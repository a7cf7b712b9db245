/*
 * Carries a patientId, an originalId and a dataCpChange string on top of BaseSender. The no-arg
 * constructor only defers to BaseSender, so all three start null.
 */
package com.lordalia.doc.network.sender;

public class UpdateCpChangesSender extends BaseSender {
    public String patientId;
    public String originalId;
    public String dataCpChange;

    public UpdateCpChangesSender() {
        super();
    }


    @Override
    public String toString() {
        return "UpdateCpChangesSender{" +
                "token='" + token + '\'' +
                ", patientId='" + patientId + '\'' +
                ", originalId='" + originalId + '\'' +
                ", dataCpChange=" + dataCpChange +
                '}';
    }
}
