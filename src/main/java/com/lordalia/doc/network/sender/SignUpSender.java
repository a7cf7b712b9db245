/*
 * Builds the body of an account sign-up request. The constructor fills reqTime, token, both time
 * zone fields and the inherited baseDeviceInfo, so callers only set account, names and the other
 * flags. encrypt must run after pwd is set, because it overwrites pwd with its SHA-256 form.
 */
package com.lordalia.doc.network.sender;


import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.TimeZone;

/**
 * @class SignUpSender
 @brief The class use for API signup sender
 */
public class SignUpSender extends BaseSender {
    public String account;
    public String pwd;
    public String firstName;
    public String lastName;
    public String timezone;
    public String timezoneName;
    public String authCode;
    public String comeFromProviderId;
    public String comeFromSiteId;
    public String ppKHS;
    public boolean isPhoneAccount;
    /**
     * The three temp/active flags start false, so they are sent as false unless the caller sets
     * them.
     */
    public boolean isEmailTemp = false;
    public boolean isPwdTemp = false;
    public boolean active = false;
    public String sharingCode;
    public String extendedAttributesJson;
    public String countryCode;
    public String isoCode;
    public String khs;

    public SignUpSender() {
        reqTime = System.currentTimeMillis() + "";
        // token is the MD5 helper applied to reqTime joined to a fixed literal, so each instance
        // gets its own token tied to its own creation time.
        token = Utils.generalStringWithMD5(reqTime + "API_SECRET_PLACEHOLDER");
        TimeZone timeZone = TimeZone.getDefault();
        timezoneName = timeZone.getID();
        // getRawOffset gives milliseconds and ignores daylight saving; for example, a zone at
        // UTC+7 yields 25200000, which DateTimeUtils turns into the offset string.
        timezone = DateTimeUtils.getGmtOffSetString(timeZone.getRawOffset());
        // The device description is serialized once, at construction, with the shared Gson from
        // Constant.
        baseDeviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
    }

    @Override
    public String toString() {
        return "SignUpSender{" +
                ", account ='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", comeFromProviderId='" + comeFromProviderId + '\'' +
                ", comeFromSiteId='" + comeFromSiteId + '\'' +
                ", ppKHS='" + ppKHS + '\'' +
                ", isEmailTemp=" + isEmailTemp +
                ", isPwdTemp=" + isPwdTemp +
                ", active=" + active +
                ", newPassword='" + countryCode + '\'' +
                ", isoCode='" + isoCode + '\'' +
                ", khs='" + khs + '\'' +
                ", token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                ", device_info='" + baseDeviceInfo + '\'' +
                '}';
    }

    /**
     * pwd is reassigned only when the hash call succeeds; on an exception it stays as the caller
     * set it.
     */
    public void encrypt(String mKey) {
        try {
            pwd = CryptoHelper.getSecurePassword("SHA-256", pwd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
