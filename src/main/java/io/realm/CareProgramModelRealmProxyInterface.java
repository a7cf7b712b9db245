/*
 * Declares the getter and setter pairs Realm uses for a care program model's persisted fields, one
 * pair per field under the realmGet$ and realmSet$ names. Each setter takes the type its getter
 * returns. All fields except itemDateDisp and sortOrder are typed String.
 */
package io.realm;

/**
 * Accessor contract for the Realm care program model. List and attribute fields are kept as JSON
 * strings; parsing them is up to the model.
 */
public interface CareProgramModelRealmProxyInterface {
    /**
     * Pairs run in alphabetical order of field name, getter before setter, so a new field belongs
     * at its sorted place.
     */
    public String realmGet$accessType();
    public void realmSet$accessType(String value);
    public String realmGet$afBannerJson();
    public void realmSet$afBannerJson(String value);
    public String realmGet$afHeader();
    public void realmSet$afHeader(String value);
    public String realmGet$aliasNameArr();
    public void realmSet$aliasNameArr(String value);
    public String realmGet$alterName();
    public void realmSet$alterName(String value);
    public String realmGet$beOList();
    public void realmSet$beOList(String value);
    public String realmGet$briefDesc();
    public void realmSet$briefDesc(String value);
    public String realmGet$commonName();
    public void realmSet$commonName(String value);
    /**
     * Both date fields are plain text, so comparing them compares strings, not dates.
     */
    public String realmGet$dateEntered();
    public void realmSet$dateEntered(String value);
    /**
     * The two dayList fields are separate JSON strings, with nothing in this interface linking one
     * to the other.
     */
    public String realmGet$dayListPathwayListJson();
    public void realmSet$dayListPathwayListJson(String value);
    public String realmGet$dayListPathwayQaListJson();
    public void realmSet$dayListPathwayQaListJson(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$extendedAttributesJson();
    public void realmSet$extendedAttributesJson(String value);
    public String realmGet$extendedUIAttributesJson();
    public void realmSet$extendedUIAttributesJson(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * A primitive int, so unlike the String fields it has no null state.
     */
    public int realmGet$itemDateDisp();
    public void realmSet$itemDateDisp(int value);
    public String realmGet$laymanTerm();
    public void realmSet$laymanTerm(String value);
    public String realmGet$modificationDate();
    public void realmSet$modificationDate(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public String realmGet$pcURLDesc();
    public void realmSet$pcURLDesc(String value);
    public String realmGet$providerId();
    public void realmSet$providerId(String value);
    public String realmGet$siteId();
    public void realmSet$siteId(String value);
    public String realmGet$slType();
    public void realmSet$slType(String value);
    public String realmGet$smartlistId();
    public void realmSet$smartlistId(String value);
    public String realmGet$sortName();
    public void realmSet$sortName(String value);
    /**
     * A float, so comparisons are numeric: 2.0 comes before 10.0, whereas the strings "10" and "2"
     * compare the other way.
     */
    public float realmGet$sortOrder();
    public void realmSet$sortOrder(float value);
    public String realmGet$technicalDetail();
    public void realmSet$technicalDetail(String value);
    public String realmGet$urlDesc();
    public void realmSet$urlDesc(String value);
}
