package com.lordalia.doc.network.sender;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.utils.TokenUtils;
import com.lordalia.doc.utils.Utils;

/**
 * @class BaseSender
 @brief Form fields every API sender carries: token, request time and device info
 */
public class BaseSender {
    public String token;
    public String reqTime;
    public String baseDeviceInfo;

    public BaseSender() {
        // Milliseconds since the epoch as a decimal string; set first because the fallback token
        // is made from it.
        reqTime = System.currentTimeMillis() + "";
        // The signed-in user's token; before sign-in, the app token made from the request time.
        token = TokenUtils.getToken();
        if (Utils.isEmptyString(token)) {
            token = Utils.generalStringWithMD5(reqTime + "API_SECRET_PLACEHOLDER");
        }
        // Device info is serialized once, at construction.
        baseDeviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
    }
}
