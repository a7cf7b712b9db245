/*
 * Sends settings as one opaque string in data, whose format is up to the caller. toString logs it
 * with token and reqTime.
 */
package com.lordalia.doc.network.sender;

public class UpdateHdsUserSettingsSender extends BaseSender {
    public String data;

    public UpdateHdsUserSettingsSender() {
        super();
    }

    @Override
    public String toString() {
        return "UpdateHdsUserSettingsSender{" +
                "token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
