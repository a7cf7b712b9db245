package com.lordalia.doc.network.sender;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;

public class SavePatientSmartListSender extends BaseSender {
    public String smartlistJsonObj;
    public String itemJsonObj;
    public String siteID;
    public String userNotificationSetting;

    /**
     * The setting is serialized at construction; later changes to it are not seen. siteID is
     * caller-set.
     */
    public SavePatientSmartListSender() {
        super();
        // The user's notification setting goes with the saved program; none is left out of the form.
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            userNotificationSetting = Constant.Gson().toJson(GlobalSingleton.INSTANCE.getUserNotificationSetting());
        }
    }
}
