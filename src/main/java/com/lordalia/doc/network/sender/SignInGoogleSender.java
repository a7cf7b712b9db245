/*
 * Builds the body of a Google sign-in request. The constructor stamps reqTime, derives token from
 * it, and records the device time zone and device info. Callers fill the profile fields and then
 * call encrypt to swap pwd for its SHA-256 form before sending.
 */
package com.lordalia.doc.network.sender;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.TimeZone;

public class SignInGoogleSender extends BaseSender {
    public String email;
    public String firstName;
    public String lastName;
    public String timezone;
    public String timezoneName;
    public String siteId;
    public String ssoId;
    public String photo;
    public String khs;
    public String pwd;
    public String token;
    public String reqTime;
    public String tempPwd;

    public SignInGoogleSender() {
        reqTime = System.currentTimeMillis() + "";
        token = Utils.generalStringWithMD5(reqTime + "API_SECRET_PLACEHOLDER");
        TimeZone timeZone = TimeZone.getDefault();
        timezoneName = timeZone.getID();
        timezone = DateTimeUtils.getGmtOffSetString(timeZone.getRawOffset());
        baseDeviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
    }


    /**
     * pwd is reassigned only after CryptoHelper returns. If it throws, the trace is printed and
     * pwd keeps its previous value, and a second call would hash the already hashed string.
     */
    public void encrypt(String mKey) {
        try {
            pwd = CryptoHelper.getSecurePassword("SHA-256", pwd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
