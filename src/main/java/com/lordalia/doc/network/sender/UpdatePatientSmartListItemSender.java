/*
 * Sends one smart-list item in two JSON forms. encrypt deep-copies itemData, encrypts the copy's
 * inputValue with the key found by label in GlobalSingleton, then serializes the original into
 * dataUnEncrypt and the copy into dataEncrypted. Both getters return null until encrypt has run,
 * and itemData must be set first. deviceInfo is filled from a new DeviceInfoSignIn at
 * construction.
 */
package com.lordalia.doc.network.sender;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.deepobj.DeepCopy;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

public class UpdatePatientSmartListItemSender extends BaseSender {
    public String smartlistId;
    public String itemId;
    public UserCareProgramItemData itemData;
    public boolean isFollowedByProvider;
    public boolean isDashboardEnroll;
    private String dataEncrypted;
    private String dataUnEncrypt;
    public String deviceInfo;

    public UpdatePatientSmartListItemSender() {
        super();
        deviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
    }


    public String getDataEncrypted() {
        return dataEncrypted;
    }

    public String getDataUnEncrypted() {
        return dataUnEncrypt;
    }


    @Override
    public String toString() {
        return "UpdatePatientSmartListItemSender{" +
                ", itemId='" + itemId + '\'' +
                ", sl_id='" + smartlistId + '\'' +
                ", encrypted='" + dataEncrypted + '\'' +
                ", un_encrypted='" + dataUnEncrypt + '\'' +
                '}';
    }

    public void encrypt(String mKey) {
        // The deep copy keeps the caller's itemData untouched, so dataUnEncrypt always holds the
        // plain values and only the copy is altered.
        UserCareProgramItemData phCareProgramItemData = (UserCareProgramItemData) DeepCopy.copy(itemData);
        KeySecure keySecure = GlobalSingleton.INSTANCE.getKeyKHSByLabel(mKey);
        // If no key matches the label, or inputValue is empty, the copy stays plain and the two
        // JSON strings come out the same.
        if (keySecure != null && !Utils.isEmptyString(phCareProgramItemData.inputValue)) {
            try {
                // On an exception the trace is printed and the copy's inputValue remains plain
                // text.
                phCareProgramItemData.inputValue = CryptoHelper.encryptReturnValueWhenError(phCareProgramItemData.inputValue, keySecure.getKey(), keySecure.getIv());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dataUnEncrypt = new Gson().toJson(itemData);
        dataEncrypted = new Gson().toJson(phCareProgramItemData);
    }
}
