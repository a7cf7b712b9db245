/*
 * Holds a cpId and a data string for one request. toString prints cpId under the key sl_id.
 */
package com.lordalia.doc.network.sender;

public class UpdateMultiItemSender extends BaseSender {
    public String cpId;
    public String data;

    @Override
    public String toString() {
        return "UpdatePatientSmartListItemSender{" +
                ", sl_id='" + cpId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
