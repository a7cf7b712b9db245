/*
 * Declares the getter/setter pair for each stored field of a user's care program, following the
 * realmGet$/realmSet$ convention, and a getter returns what its setter last stored. Most fields
 * are Strings, including every Json-suffixed structure, the Arr-suffixed alias list and all dates,
 * so serialization and date parsing are left to callers. Numeric state uses int for codes such as
 * followedByProvider, itemDateDisp and afType, float for sortOrder, and long for the two revision
 * counters.
 */
package io.realm;

public interface UserCareProgramModelRealmProxyInterface {
    public String realmGet$sortName();
    public void realmSet$sortName(String value);
    public String realmGet$dayListPathwayQaListJson();
    public void realmSet$dayListPathwayQaListJson(String value);
    public String realmGet$aliasNameArr();
    public void realmSet$aliasNameArr(String value);
    public String realmGet$anchorDateType();
    public void realmSet$anchorDateType(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$latestContinuousValue();
    public void realmSet$latestContinuousValue(String value);
    public float realmGet$sortOrder();
    public void realmSet$sortOrder(float value);
    /**
     * timeZone, like every date field here, is plain text, and nothing in the types ties a date to
     * a zone.
     */
    public String realmGet$timeZone();
    public void realmSet$timeZone(String value);
    public String realmGet$alterName();
    public void realmSet$alterName(String value);
    public String realmGet$creationDate();
    public void realmSet$creationDate(String value);
    public String realmGet$urlDesc();
    public void realmSet$urlDesc(String value);
    public String realmGet$laymanTerm();
    public void realmSet$laymanTerm(String value);
    public String realmGet$modificationDate();
    public void realmSet$modificationDate(String value);
    /**
     * followedByProvider is an int, not a boolean, so its values are not limited to two states.
     */
    public int realmGet$followedByProvider();
    public void realmSet$followedByProvider(int value);
    public String realmGet$beOList();
    public void realmSet$beOList(String value);
    public String realmGet$surgeryDateReqJson();
    public void realmSet$surgeryDateReqJson(String value);
    public String realmGet$extendedAttributesJson();
    public void realmSet$extendedAttributesJson(String value);
    public String realmGet$afBannerJson();
    public void realmSet$afBannerJson(String value);
    public String realmGet$extendedUIAttributesJson();
    public void realmSet$extendedUIAttributesJson(String value);
    /**
     * itemDateDisp is an int code, and the interface attaches no meaning to particular values.
     */
    public int realmGet$itemDateDisp();
    public void realmSet$itemDateDisp(int value);
    public String realmGet$pcURLDesc();
    public void realmSet$pcURLDesc(String value);
    public String realmGet$accessType();
    public void realmSet$accessType(String value);
    public String realmGet$technicalDetail();
    public void realmSet$technicalDetail(String value);
    public String realmGet$globalJson();
    public void realmSet$globalJson(String value);
    /**
     * revNumber and currentRevNumber are long, which leaves room past the int limit of
     * 2,147,483,647. Each has its own setter, so keeping them in step is up to the caller.
     */
    public long realmGet$revNumber();
    public void realmSet$revNumber(long value);
    public String realmGet$providerId();
    public void realmSet$providerId(String value);
    public int realmGet$afType();
    public void realmSet$afType(int value);
    public String realmGet$commonName();
    public void realmSet$commonName(String value);
    public String realmGet$anchorDateLabel();
    public void realmSet$anchorDateLabel(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public String realmGet$briefDesc();
    public void realmSet$briefDesc(String value);
    public String realmGet$dayListPathwayListJson();
    public void realmSet$dayListPathwayListJson(String value);
    /**
     * dashboardEnroll is the only boolean field here, so it always returns true or false, never
     * null.
     */
    public boolean realmGet$dashboardEnroll();
    public void realmSet$dashboardEnroll(boolean value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$slType();
    public void realmSet$slType(String value);
    public long realmGet$currentRevNumber();
    public void realmSet$currentRevNumber(long value);
    public String realmGet$optionsJson();
    public void realmSet$optionsJson(String value);
    public String realmGet$pathHistoryListJson();
    public void realmSet$pathHistoryListJson(String value);
    public String realmGet$dateEntered();
    public void realmSet$dateEntered(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$afHeader();
    public void realmSet$afHeader(String value);
    public String realmGet$siteId();
    public void realmSet$siteId(String value);
    /**
     * anchorDate is a String alongside anchorDateType and anchorDateLabel, so the date, its type
     * and its label live in three separate text fields.
     */
    public String realmGet$anchorDate();
    public void realmSet$anchorDate(String value);
}
