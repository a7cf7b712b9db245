/*
 * Stores one user account as a Realm object keyed by id, built either from a server UserResponse
 * or from a user name and temporary password during sign-in or sign-up. Fields marked @Ignore are
 * not persisted by Realm, so extended attributes, HDS settings and the notification setting each
 * keep a persisted JSON string beside an in-memory object, and getters parse the string lazily
 * when the object is missing. update copies another model's stored state into this one. Helper
 * methods derive the account identifier, avatar initials and notification type from the loginBy
 * and accType string codes.
 */
package com.lordalia.doc.realm.model;

import android.text.TextUtils;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.UserResponse;
import com.lordalia.doc.network.vo.HDSSetting;
import com.lordalia.doc.network.vo.UserNotificationSetting;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.utils.Utils;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class UserModel extends RealmObject implements Serializable {

    /**
     * Holds the name of the primary-key field id, for places that need a field name rather than a
     * value.
     */
    public static final String FIELD_ID = "id";

    public enum TYPE {
        EMAIL,
        PHONE,
        CLINICIAL_TRIAL,
        NONE
    }

    /**
     * Realm primary key, so two stored models with the same id refer to one record; the server
     * constructor copies it from vo.id.
     */
    @PrimaryKey
    private String id; // user id server

    private String objectId;

    private String loginBy;

    private String userName;

    private String token;

    private String email;

    private String phone;

    private String countryCode;

    private String isoCode;

    private String khsListJson;

    private String extAttributesJson;

    /**
     * In-memory copy of extAttributesJson; getExtAttributes fills it from the JSON the first time
     * it is found null.
     */
    @Ignore
    public UserResponse.ExtendedAttributes extAttributes;

    public String hdsLastUpdated;

    private String lastUpdated;

    private String dateRegister;

    private String dateEntered;

    /**
     * Persisted form of notificationSetting; getNotificationSetting parses it only when no object
     * is cached.
     */
    public String notificationSettingJson;

    public boolean isTempAcc;

    public String tempAcc;

    public String hdsSettingsJson;

    public boolean isActivated;

    private boolean isPhoneType;

    private boolean isRememberPwd;

    private boolean isUseFingerprint;

    private String firstName;

    private String lastName;

    private String gender;

    private String birthdate;

    public String country;

    public String state;

    public String city;

    public String address;

    public String address2;

    public String zipcode;

    private String avatar;

    /**
     * Holds the server ssoId; isNormalAccount treats "0" as a normal account and isGoogleAccount
     * treats "1" as a Google account.
     */
    public String accType;

    public boolean pushNotification = true;

    private String pwdTemp; // for sign in/sign up password temp

    private boolean isAccountRegisteredLocal = false; // for sign up

    /**
     * Parsed cache of hdsSettingsJson, rebuilt by getHdsSettings whenever it is null or empty.
     */
    @Ignore
    private List<HDSSetting> hdsSettings;

    @Ignore
    public ArrayList<KHSFile> khs;

    @Ignore
    private UserNotificationSetting notificationSetting;

    public UserModel() {
    }

    /**
     * build user model from the server user response
     */
    public UserModel(UserResponse vo) {
        // Copies the response's fields one to one, except that photo becomes avatar and ssoId
        // becomes accType.
        this.id = vo.id;
        this.token = vo.token;
        this.avatar = vo.photo;
        this.firstName = vo.firstName;
        this.lastName = vo.lastName;
        this.loginBy = vo.loginBy;
        this.phone = vo.phone;
        this.email = vo.email;
        this.gender = vo.gender;
        this.birthdate = vo.birthdate;
        this.country = vo.country;
        this.city = vo.city;
        this.state = vo.state;
        this.address = vo.address;
        this.address2 = vo.address2;
        this.zipcode = vo.zipcode;
        this.countryCode = vo.countryCode;
        this.isoCode = vo.isoCode;
        this.accType = vo.ssoId;
        this.userName = vo.userName;

        // Each nested value is kept twice, as JSON for Realm and as an object for immediate use,
        // so callers need no parse right after this constructor.
        khsListJson = Constant.Gson().toJson(vo.khs);
        extAttributesJson = Constant.Gson().toJson(vo.extAttributes);
        extAttributes = vo.extAttributes;

        // khs is only created when the response has KHS files, so it stays null otherwise and
        // isEmptyKHS and getLabelKHS report empty.
        if (!vo.isEmptyKHS()) {
            khs = new ArrayList<>();
            khs.addAll(vo.khs);
        }

        lastUpdated = vo.lastUpdated;
        dateRegister = vo.dateRegister;
        dateEntered = vo.dateEntered;

        notificationSettingJson = Constant.Gson().toJson(vo.notificationSetting);
        // Setting the object here means getNotificationSetting returns it directly instead of
        // parsing notificationSettingJson.
        notificationSetting = new UserNotificationSetting(vo.notificationSetting);
    }

    /**
     * Sign-in and sign-up form: only the name and temporary password are set, and every other
     * field keeps its default.
     */
    public UserModel(String userName, String pwdTemp) {
        this.userName = userName;
        this.pwdTemp = pwdTemp;
    }

    /**
     * A null argument leaves this model unchanged. objectId, isoCode, the date fields,
     * lastUpdated, pwdTemp and isAccountRegisteredLocal are not copied, and the caches khs,
     * extAttributes and hdsSettings keep their old values while their JSON strings are replaced.
     */
    public void update(UserModel user) {
        if (user != null) {
            this.id = user.getId();
            this.token = user.getToken();
            this.email = user.getEmail();
            this.phone = user.getPhone();
            this.userName = user.getUserName();
            this.countryCode = user.getCountryCode();
            this.loginBy = user.getLoginBy();
            this.isActivated = user.isActivated();
            this.khsListJson = user.getKhsListJson();
            this.extAttributesJson = user.getExtAttributesJson();
            this.isRememberPwd = user.isRememberPwd();
            this.isUseFingerprint = user.isUseFingerprint();
            this.isPhoneType = user.isPhoneType();
            this.avatar = user.getAvatar();
            this.firstName = user.getFirstName();
            this.lastName = user.getLastName();
            this.gender = user.getGender();
            this.birthdate = user.getBirthdate();
            this.country = user.getCountry();
            this.state = user.getState();
            this.city = user.getCity();
            this.address = user.getAddress();
            this.address2 = user.getAddress2();
            this.zipcode = user.getZipcode();
            this.accType = user.getAccType();
            this.hdsSettingsJson = user.getHdsSettingsJson();
            this.hdsLastUpdated = user.getHdsLastUpdated();
            this.notificationSettingJson = user.getNotificationSettingJson();
            // The getter may parse or build the source's setting first, and the same instance is
            // then held by both models, so a change made through one shows in the other.
            this.notificationSetting = user.getNotificationSetting();
            this.isTempAcc = user.isTempAcc();
            this.tempAcc = user.getTempAcc();
            this.pushNotification = user.isPushNotification();
        }
    }

    /**
     * Match is exact and case-sensitive against phone, then email; a null or empty argument always
     * gives false.
     */
    public boolean existPhoneOrEmail(String phoneOrEmail) {
        if (!Utils.isEmptyString(phoneOrEmail)) {
            if (!Utils.isEmptyString(this.phone) && this.phone.equals(phoneOrEmail)) {
                return true;
            }
            if (!Utils.isEmptyString(this.email) && this.email.equals(phoneOrEmail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the version of the first KHS file, or an empty string when the list is null or empty.
     */
    public String getLabelKHS() {
        if (khs != null && khs.size() > 0) {
            return khs.get(0).version;
        }
        return "";
    }

    public ArrayList<KHSFile> getKhs() {
        return khs;
    }

    public void setKhs(ArrayList<KHSFile> khs) {
        this.khs = khs;
    }

    public boolean isEmptyKHS() {
        return khs == null || khs.size() == 0;
    }

    /**
     * Gives a random string from CryptoHelper for the argument 256, or an empty string if the
     * algorithm is unavailable.
     */
    public static String genLabelKHS() {
        try {
            return CryptoHelper.genKeyRandomString(256);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * loginBy picks the identifier: "phone" gives phone, "email" gives email, and any other
     * non-empty value, such as "uname", gives userName. With empty loginBy, a Google account
     * (accType "1") gives email and anything else gives "".
     */
    public String getAccount() {
        if (!TextUtils.isEmpty(loginBy)) {
            if (loginBy.equalsIgnoreCase("phone")) {
                return phone;
            } else if (loginBy.equalsIgnoreCase("email")) {
                return email;
            } else {
                return userName;
            }
        } else if (isGoogleAccount()) {
            return email;
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Java writes a null part as the text "null", so firstName "Ann" with a null lastName gives
     * "Ann null"; getFullName skips null parts.
     */
    public String getDisplayName() {
        return firstName + " " + lastName;
    }

    /**
     * With no first or last name and an email login, the first character of the account, which is
     * the email, is used, so email must then be non-empty or substring throws. Otherwise initials
     * are joined, e.g. "Ann" and "Lee" give "AL", and a missing name gives "".
     */
    public String getTextAvatar() {
        if (Utils.isEmptyString(firstName) && Utils.isEmptyString(lastName) && isLoginByEmail()) {
            return getAccount().substring(0, 1);
        } else {
            return (!Utils.isEmptyString(firstName) ? firstName.substring(0, 1) : "") + (!Utils.isEmptyString(lastName) ? lastName.substring(0, 1) : "");
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getKhsListJson() {
        return khsListJson;
    }

    public void setKhsListJson(String khsListJson) {
        this.khsListJson = khsListJson;
    }

    public String getLoginBy() {
        return loginBy;
    }

    public void setLoginBy(String loginBy) {
        this.loginBy = loginBy;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public boolean isPhoneType() {
        return isPhoneType;
    }

    public void setPhoneType(boolean phoneType) {
        isPhoneType = phoneType;
    }

    public String getDateRegister() {
        return dateRegister;
    }

    public void setDateRegister(String dateRegister) {
        this.dateRegister = dateRegister;
    }

    public String getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(String dateEntered) {
        this.dateEntered = dateEntered;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isAccountRegisteredLocal() {
        return isAccountRegisteredLocal;
    }

    public void setAccountRegisteredLocal(boolean accountRegisteredLocal) {
        isAccountRegisteredLocal = accountRegisteredLocal;
    }

    public String getPwdTemp() {
        return pwdTemp;
    }

    public void setPwdTemp(String pwdTemp) {
        this.pwdTemp = pwdTemp;
    }

    public boolean isRememberPwd() {
        return isRememberPwd;
    }

    public void setRememberPwd(boolean rememberPwd) {
        isRememberPwd = rememberPwd;
    }

    public boolean isUseFingerprint() {
        return isUseFingerprint;
    }

    public void setUseFingerprint(boolean useFingerprint) {
        isUseFingerprint = useFingerprint;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Only null parts are dropped; an empty firstName with lastName "Lee" still gives " Lee".
     */
    public String getFullName() {
        if (firstName != null && lastName != null) {
            return firstName + " " + lastName;
        } else if (firstName != null) {
            return firstName;
        } else if (lastName != null) {
            return lastName;
        } else {
            return "";
        }
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getExtAttributesJson() {
        return extAttributesJson;
    }

    public void setExtAttributesJson(String extAttributesJson) {
        this.extAttributesJson = extAttributesJson;
    }

    /**
     * Only the JSON changes; a cached extAttributes object stays as it was and getExtAttributes
     * keeps returning it until setExtAttributes replaces it.
     */
    public void updateExtAttributesJson(UserResponse.ExtendedAttributes extendedAttributes) {
        this.extAttributesJson = Constant.Gson().toJson(extendedAttributes);
    }

    /**
     * If extAttributesJson is null, Gson returns null, the cache stays null, and parsing is tried
     * again on the next call.
     */
    public UserResponse.ExtendedAttributes getExtAttributes() {
        if (extAttributes == null) {
            extAttributes = Constant.Gson().fromJson(extAttributesJson, UserResponse.ExtendedAttributes.class);
        }
        return extAttributes;
    }

    public void setExtAttributes(UserResponse.ExtendedAttributes extAttributes) {
        this.extAttributes = extAttributes;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getHdsSettingsJson() {
        return hdsSettingsJson;
    }

    public void setHdsSettingsJson(String hdsSettingsJson) {
        this.hdsSettingsJson = hdsSettingsJson;
    }

    /**
     * Missing JSON caches a new empty list rather than null; since an empty cache counts as
     * missing, the JSON is read again on each call until the parsed list has entries.
     */
    public List<HDSSetting> getHdsSettings() {
        if (Utils.isEmptyList(hdsSettings)) {
            if (Utils.isEmptyString(hdsSettingsJson)) {
                hdsSettings = new ArrayList<>();
            } else {
                hdsSettings = Constant.Gson().fromJson(hdsSettingsJson, new TypeToken<ArrayList<HDSSetting>>() {
                }.getType());
            }
        }
        return hdsSettings;
    }

    public void setHdsSettings(List<HDSSetting> hdsSettings) {
        this.hdsSettings = hdsSettings;
    }

    public String getHdsLastUpdated() {
        return hdsLastUpdated;
    }

    public void setHdsLastUpdated(String hdsLastUpdated) {
        this.hdsLastUpdated = hdsLastUpdated;
    }

    /**
     * loginBy codes are compared case-insensitively: "phone", "email" and "uname".
     */
    public boolean isLoginByPhone() {
        return loginBy != null && loginBy.equalsIgnoreCase("phone");
    }

    public boolean isLoginByEmail() {
        return loginBy != null && loginBy.equalsIgnoreCase("email");
    }

    public boolean isLoginByUserID() {
        return loginBy != null && loginBy.equalsIgnoreCase("uname");
    }

    public boolean isTempAcc() {
        return isTempAcc;
    }

    public void setIsTempAcc(boolean tempAcc) {
        isTempAcc = tempAcc;
    }

    public String getTempAcc() {
        return tempAcc;
    }

    public void setTempAcc(String tempAcc) {
        this.tempAcc = tempAcc;
    }

    /**
     * accType codes are compared as text, so only "0" counts as a normal account here.
     */
    public boolean isNormalAccount() {
        return accType != null && accType.equalsIgnoreCase("0");
    }

    /**
     * Gives 1 for a normal account not logged in by email, otherwise 0; e.g. accType "0" with
     * loginBy "phone" gives 1, with loginBy "email" gives 0, and accType "1" gives 0.
     * getNotificationSetting uses it to build a default setting.
     */
    public int getNotificationType() {
        return isNormalAccount() && !isLoginByEmail() ? 1 : 0;
    }

    public boolean isGoogleAccount() {
        return accType != null && accType.equalsIgnoreCase("1");
    }

    public boolean isPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    public String getNotificationSettingJson() {
        return notificationSettingJson;
    }

    public void setNotificationSettingJson(String notificationSettingJson) {
        this.notificationSettingJson = notificationSettingJson;
    }

    /**
     * The JSON is used only when no object is cached. A parsed setting with no timezone gets the
     * device default zone id, and with no JSON, or JSON that parses to null, a new setting is built from
     * getNotificationType().
     */
    public UserNotificationSetting getNotificationSetting() {
        // Once cached, the object is returned as is, so a later setNotificationSettingJson has no
        // effect on it until the cache is replaced.
        if (notificationSetting == null) {
            if (!Utils.isEmptyString(notificationSettingJson)) {
                notificationSetting = Constant.Gson().fromJson(notificationSettingJson, UserNotificationSetting.class);
                if (notificationSetting == null) {
                    notificationSetting = new UserNotificationSetting(getNotificationType());
                } else if (Utils.isEmptyString(notificationSetting.timezoneName)) {
                    notificationSetting.timezoneName = TimeZone.getDefault().getID();
                }
            } else {
                notificationSetting = new UserNotificationSetting(getNotificationType());
            }
        }
        return notificationSetting;
    }

    /**
     * Changes only the in-memory object; the persisted notificationSettingJson keeps its old text.
     */
    public void setNotificationSetting(UserNotificationSetting settings) {
        notificationSetting = settings;
    }

    /**
     * Keeps the cached object and its persisted JSON in step, unlike setNotificationSetting.
     */
    public void updateNotificationSetting(UserNotificationSetting setting) {
        this.notificationSetting = setting;
        this.notificationSettingJson = Constant.Gson().toJson(setting);
    }

    /**
     * Always returns null.
     */
    public static UserModel nullObject() {
        return null;
    }
}
