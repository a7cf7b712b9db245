package com.lordalia.doc.network.sender;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;

public class SaveMultiCareProgramsSender extends BaseSender {
    public String dataJson;
    public String userNotificationSetting;

    /**
     * The setting is serialized at construction; later changes to it are not seen by this sender.
     */
    public SaveMultiCareProgramsSender() {
        super();
        // The user's notification setting goes with the saved programs; none is left out of the form.
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            userNotificationSetting = Constant.Gson().toJson(GlobalSingleton.INSTANCE.getUserNotificationSetting());
        }
    }
}
