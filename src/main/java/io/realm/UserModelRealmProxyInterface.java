/*
 * Declares the accessor pairs for a stored user account record. Personal and address details,
 * dates, the token and the two Json-suffixed settings are Strings, and any String getter can
 * return null. The six fields isActivated, isRememberPwd, isTempAcc, isPhoneType, isUseFingerprint
 * and pushNotification are booleans that always yield true or false.
 */
package io.realm;

public interface UserModelRealmProxyInterface {
    public String realmGet$khsListJson();
    public void realmSet$khsListJson(String value);
    public String realmGet$extAttributesJson();
    public void realmSet$extAttributesJson(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$notificationSettingJson();
    public void realmSet$notificationSettingJson(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$birthdate();
    public void realmSet$birthdate(String value);
    public String realmGet$zipcode();
    public void realmSet$zipcode(String value);
    public boolean realmGet$isActivated();
    public void realmSet$isActivated(boolean value);
    public String realmGet$countryCode();
    public void realmSet$countryCode(String value);
    /**
     * hdsSettingsJson holds all its settings as a single String, so updating one setting means
     * reading, editing and setting back the whole text.
     */
    public String realmGet$hdsSettingsJson();
    public void realmSet$hdsSettingsJson(String value);
    public String realmGet$loginBy();
    public void realmSet$loginBy(String value);
    /**
     * tempAcc is a String while isTempAcc below is a boolean. They are separate fields with
     * separate setters, so a caller that updates one has to set the other itself if the two should
     * agree.
     */
    public String realmGet$tempAcc();
    public void realmSet$tempAcc(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$accType();
    public void realmSet$accType(String value);
    /**
     * hdsLastUpdated and lastUpdated are distinct String fields, each with its own setter.
     */
    public String realmGet$hdsLastUpdated();
    public void realmSet$hdsLastUpdated(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$lastUpdated();
    public void realmSet$lastUpdated(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$address2();
    public void realmSet$address2(String value);
    public boolean realmGet$isRememberPwd();
    public void realmSet$isRememberPwd(boolean value);
    public String realmGet$city();
    public void realmSet$city(String value);
    /**
     * Both id and objectId are Strings, so a record carries two separate identifiers and any
     * lookup must say which one it uses.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$isoCode();
    public void realmSet$isoCode(String value);
    public String realmGet$dateRegister();
    public void realmSet$dateRegister(String value);
    public boolean realmGet$isTempAcc();
    public void realmSet$isTempAcc(boolean value);
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$dateEntered();
    public void realmSet$dateEntered(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public boolean realmGet$isPhoneType();
    public void realmSet$isPhoneType(boolean value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public boolean realmGet$isUseFingerprint();
    public void realmSet$isUseFingerprint(boolean value);
    public boolean realmGet$pushNotification();
    public void realmSet$pushNotification(boolean value);
}
