/*
 * Holds one care program as a Realm object and gives the app typed access to it. makeData fills it
 * from a SmartListResponse. It flattens the alias array into one string and stores the nested
 * attribute object and the pathway list as JSON text. getExtendedAttributesObj and the two
 * getDayList… getters parse that text on demand and keep the result in plain fields that act as
 * caches. update copies one instance's values into another, and makeCopy builds a fresh copy
 * through it.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.SmartListExtendedAttributes;
import com.lordalia.doc.network.vo.SmartListExtendedUIAttributes;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.realm.CareProgramModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets instances go wherever Java serialization is needed, in addition
 * to being stored through RealmObject.
 */
public class CareProgramModel extends RealmObject implements IBaseCareProgram, CareProgramModelRealmProxyInterface,
        Serializable {
    /**
     * FIELD_ID, FIELD_SHORT_ALIAS_NAME and FIELD_PROVIDER hold the names of the id, aliasNameArr
     * and providerId fields as strings, so query code can refer to them without repeating
     * literals.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_SHORT_ALIAS_NAME = "aliasNameArr";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_PROVIDER = "providerId";
    /**
     * afBannerJson and afHeader are reached only through the banner and header accessors. makeData
     * and update leave both alone, so a copy made by makeCopy starts with them null.
     */
    private String afBannerJson;
    private String afHeader;
    /**
     * As the primary key, id must be unique among stored rows, and equals compares on it alone.
     */
    @PrimaryKey
    private String id;
    private String smartlistId;
    private String siteId;
    private String name;
    private String displayName;
    private String commonName;
    private String briefDesc;
    private String sortName;
    /**
     * Holds the alias array flattened to one string by Utils.convertArrayToString in makeData.
     * getFirstAlias reads the first entry back through Utils.getFirstInArrayString.
     */
    private String aliasNameArr;
    /**
     * Stored as a float, yet setSortOrder accepts only an int, which Java widens. makeData and
     * update pass the full float value through realmSet$sortOrder.
     */
    private float sortOrder;
    private String slType;
    private String accessType;
    private String providerId;
    /**
     * Set only by setProviderModel and by update, never by makeData. update shares the same
     * reference rather than copying the object.
     */
    private ProviderModel providerModel;
    private String beOList;
    private int itemDateDisp;
    private String urlDesc;
    private String pcURLDesc;
    private String note;
    private String alterName;
    private String technicalDetail;
    private String laymanTerm;
    /**
     * extendedAttributesJson and the two day-list JSON strings are the stored form, and the object
     * field beside each is a cache filled lazily by a getter. Setting the JSON string later does
     * not clear that cache, so a getter that has already parsed keeps returning the old object
     * until the object setter replaces it.
     */
    private String extendedAttributesJson;
    private SmartListExtendedAttributes extendedAttributes;
    private String extendedUIAttributesJson;
    private SmartListExtendedUIAttributes extendedUIAttributes;
    /**
     * Nothing in this class fills this JSON from the network response. Only
     * setDayListPathwayQaListJson and update write it.
     */
    private String dayListPathwayQaListJson;
    private ArrayList<DayListPathWay> dayListPathwayQaList;
    private String dayListPathwayListJson;
    private ArrayList<DayListPathWay> dayListPathwayList;
    private String modificationDate;
    private String dateEntered;
    /**
     * anchorDate through afTypeCard are read and written as plain fields, not through
     * realmGet$/realmSet$ methods. update copies anchorDate, dashboardEnroll and
     * followedByProvider but not anchorDateLabel, sharingId or afTypeCard.
     */
    private String anchorDate;
    private String anchorDateLabel;
    private boolean dashboardEnroll;
    private int followedByProvider;
    private String sharingId;
    private int afTypeCard;

    public CareProgramModel() {

    }

    @Override
    public boolean equals(Object other) {
        // Equality rests on id alone. It returns false for a non-CareProgramModel argument, and for
        // a different instance when this id is null. hashCode is not overridden to
        // match.
        if (this == other) {
            return true;
        }
        if (!(other instanceof CareProgramModel)) {
            return false;
        }
        return realmGet$id() != null && realmGet$id().equals(((CareProgramModel) other).realmGet$id());
    }

    /**
     * Overwrites this object's content with model's, id included, so afterwards both share one
     * primary key and equals reports them equal. model must be non-null, or the first line throws
     * NullPointerException. The JSON strings are copied but the parsed caches are not. This object
     * therefore keeps any objects it had already parsed, and parses the new JSON only if its own
     * cache is still null.
     */
    public void update(CareProgramModel model) {
        this.realmSet$id(model.realmGet$id());
        this.realmSet$smartlistId(model.realmGet$smartlistId());
        // These three fields are copied by direct field access, unlike the surrounding lines that
        // go through the realmSet$ methods.
        this.anchorDate = model.anchorDate;
        this.dashboardEnroll = model.dashboardEnroll;
        this.followedByProvider = model.followedByProvider;
        this.realmSet$siteId(model.realmGet$siteId());
        this.realmSet$name(model.realmGet$name());
        this.realmSet$displayName(model.realmGet$displayName());
        this.realmSet$commonName(model.realmGet$commonName());
        this.realmSet$briefDesc(model.realmGet$briefDesc());
        this.realmSet$sortName(model.realmGet$sortName());
        this.realmSet$aliasNameArr(model.realmGet$aliasNameArr());
        this.realmSet$sortOrder(model.realmGet$sortOrder());
        this.realmSet$slType(model.realmGet$slType());
        this.realmSet$accessType(model.realmGet$accessType());
        this.realmSet$providerId(model.realmGet$providerId());
        this.providerModel = model.providerModel;
        this.realmSet$beOList(model.realmGet$beOList());
        this.realmSet$itemDateDisp(model.realmGet$itemDateDisp());
        this.realmSet$urlDesc(model.realmGet$urlDesc());
        this.realmSet$pcURLDesc(model.realmGet$pcURLDesc());
        this.realmSet$note(model.realmGet$note());
        this.realmSet$alterName(model.realmGet$alterName());
        this.realmSet$technicalDetail(model.realmGet$technicalDetail());
        this.realmSet$laymanTerm(model.realmGet$laymanTerm());
        this.realmSet$extendedAttributesJson(model.realmGet$extendedAttributesJson());
        this.realmSet$extendedUIAttributesJson(model.realmGet$extendedUIAttributesJson());
        this.realmSet$dayListPathwayQaListJson(model.realmGet$dayListPathwayQaListJson());
        this.realmSet$dayListPathwayListJson(model.realmGet$dayListPathwayListJson());
        this.realmSet$modificationDate(model.realmGet$modificationDate());
        this.realmSet$dateEntered(model.realmGet$dateEntered());
    }

    /**
     * Builds a new CareProgramModel and fills it through update, so the copy has the same id and
     * equals this one. Fields that update skips stay at their defaults in the copy: banner,
     * header, anchorDateLabel, sharingId, afTypeCard, extendedUIAttributes and the parse caches.
     */
    public IBaseCareProgram makeCopy() {
        CareProgramModel copy = new CareProgramModel();
        copy.update(this);
        return copy;
    }

    public void setAFBannerJson(String json) {
        realmSet$afBannerJson(json);
    }

    public String getAfBanner() {
        return realmGet$afBannerJson();
    }

    public String getAfHeader() {
        return realmGet$afHeader();
    }

    public void setAFHeader(String header) {
        realmSet$afHeader(header);
    }

    /**
     * Copies one network record into this object, overwriting every mapped field. providerId,
     * providerModel and dayListPathwayQaListJson are not touched here, so their earlier values
     * remain. The parse caches are not cleared, so fresh JSON is seen only by a cache that is
     * still null. gson must be non-null.
     */
    public void makeData(SmartListResponse smartList, Gson gson) {
        this.realmSet$id(smartList.id);
        this.realmSet$smartlistId(smartList.smartlistId);
        this.realmSet$name(smartList.smartlistName);
        this.realmSet$displayName(smartList.displayName);
        this.realmSet$commonName(smartList.commonName);
        this.realmSet$briefDesc(smartList.briefDesc);
        this.realmSet$sortName(smartList.sortName);
        // Turns the response's alias array into the single string form that getFirstAlias and
        // FIELD_SHORT_ALIAS_NAME queries work on.
        this.realmSet$aliasNameArr(Utils.convertArrayToString(smartList.aliasNameArr));
        this.realmSet$sortOrder(smartList.sortOrder);
        this.realmSet$slType(smartList.slType);
        this.realmSet$accessType(smartList.accessType);
        this.realmSet$beOList(smartList.beOList);
        this.realmSet$itemDateDisp(smartList.itemDateDisp);
        this.realmSet$urlDesc(smartList.urlDesc);
        this.realmSet$pcURLDesc(smartList.pcURLDesc);
        this.realmSet$note(smartList.note);
        this.realmSet$alterName(smartList.alterName);
        this.realmSet$technicalDetail(smartList.technicalDetail);
        this.realmSet$laymanTerm(smartList.laymanTerm);
        // Gson writes a null attributes object as the four-character text null, not as an empty
        // string. getExtendedAttributesObj therefore passes its emptiness check, parses that text
        // back to null, and returns null.
        this.realmSet$extendedAttributesJson(gson.toJson(smartList.smartListExtendedAttributes));
        this.realmSet$extendedUIAttributesJson(gson.toJson(smartList.extendedUIAttributes));
        // A missing pathway list is stored as "[]", so getDayListPathwayList later yields an empty
        // list instead of null. The anonymous TypeToken subclass keeps the
        // ArrayList<DayListPathWay> element type available to Gson at runtime.
        if (smartList.dayListPathWays != null) {
            this.realmSet$dayListPathwayListJson(gson.toJson(smartList.dayListPathWays, new TypeToken<ArrayList<DayListPathWay>>() {
            }.getType()));
        } else {
            this.realmSet$dayListPathwayListJson("[]");
        }

        // The cast throws ClassCastException if the response carries a siteId that is not a
        // String; the fields set above stay written in that case.
        this.realmSet$siteId((String) smartList.siteId);
        this.realmSet$modificationDate(smartList.modificationDate);
        this.realmSet$dateEntered(smartList.dateEntered);
    }

    public String getFirstAlias() {
        return Utils.getFirstInArrayString(realmGet$aliasNameArr());
    }

    /**
     * Parses extendedAttributesJson with the shared Constant.Gson() instance the first time and
     * returns the cached object on later calls.
     */
    public SmartListExtendedAttributes getExtendedAttributesObj() {
        // Parsing is skipped when the JSON is empty by Utils.isEmptyString or the cache is already
        // filled. With empty JSON and no cache the method returns null.
        if (!Utils.isEmptyString(realmGet$extendedAttributesJson()) && extendedAttributes == null) {
            try {
                extendedAttributes = Constant.Gson().fromJson(realmGet$extendedAttributesJson(), SmartListExtendedAttributes.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
        return extendedAttributes;
    }


    /**
     * Gathers the text values a search matches against, in a fixed order starting with name,
     * displayName and alterName. Entries may be null when the source fields are unset.
     */
    public String[] getStringArrayPrioritySearch() {
        // Makes sure the attribute cache is parsed before its fields are read below.
        extendedAttributes = getExtendedAttributesObj();
        if (extendedAttributes == null) {
            // Without attributes the array has 5 entries: the three names, then technicalDetail
            // and laymanTerm.
            return new String[]{realmGet$name(), realmGet$displayName(), realmGet$alterName(),
                    realmGet$technicalDetail(), realmGet$laymanTerm()};
        }
        // With attributes the array grows to 14 entries. The eight attribute fields sit between
        // alterName and technicalDetail, and rareCondition comes last.
        return new String[]{realmGet$name(), realmGet$displayName(), realmGet$alterName(),
                extendedAttributes.specialtyName, extendedAttributes.specNameBased,
                extendedAttributes.surgeonType,
                extendedAttributes.population, extendedAttributes.anatomicLocation,
                extendedAttributes.involvedOrgan, extendedAttributes.involvedSystem,
                extendedAttributes.pathology, realmGet$technicalDetail(),
                realmGet$laymanTerm(), extendedAttributes.rareCondition};
    }

    /**
     * Prefers displayName and falls back to name only when displayName is empty by
     * Utils.isEmptyString. For example, displayName "" with name "Knee care" returns "Knee care".
     * If both are unset, the result is null.
     */
    public String getTextShowUI() {
        if (Utils.isEmptyString(realmGet$displayName())) {
            return realmGet$name();
        }
        return realmGet$displayName();
    }

    /**
     * Same lazy parse-and-cache pattern as getExtendedAttributesObj, but any Exception is caught.
     * Stored "[]" gives an empty list, while null or empty JSON gives null.
     */
    public ArrayList<DayListPathWay> getDayListPathwayList() {
        if (dayListPathwayList == null && !Utils.isEmptyString(realmGet$dayListPathwayListJson())) {
            try {
                dayListPathwayList = Constant.Gson().fromJson(realmGet$dayListPathwayListJson(), new TypeToken<ArrayList<DayListPathWay>>() {
                }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dayListPathwayList;
    }

    /**
     * Since makeData never writes the QA JSON, this returns null unless
     * setDayListPathwayQaListJson, update or setDayListPathwayQaList supplied data first.
     */
    public ArrayList<DayListPathWay> getDayListPathwayQaList() {
        if (dayListPathwayQaList == null && !Utils.isEmptyString(realmGet$dayListPathwayQaListJson())) {
            try {
                dayListPathwayQaList = Constant.Gson().fromJson(realmGet$dayListPathwayQaListJson(), new TypeToken<ArrayList<DayListPathWay>>() {
                }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dayListPathwayQaList;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getSiteId() {
        return realmGet$siteId();
    }

    public void setSiteId(String siteId) {
        realmSet$siteId(siteId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getCommonName() {
        return realmGet$commonName();
    }

    public void setCommonName(String commonName) {
        realmSet$commonName(commonName);
    }

    public String getBriefDesc() {
        return realmGet$briefDesc();
    }

    public void setBriefDesc(String briefDesc) {
        realmSet$briefDesc(briefDesc);
    }

    public String getSortName() {
        return realmGet$sortName();
    }

    public void setSortName(String sortName) {
        realmSet$sortName(sortName);
    }

    public String getAliasNameArr() {
        return realmGet$aliasNameArr();
    }

    public void setAliasNameArr(String aliasNameArr) {
        realmSet$aliasNameArr(aliasNameArr);
    }

    public float getSortOrder() {
        return realmGet$sortOrder();
    }

    /**
     * The int argument is widened to float, so a fractional order cannot be set through this
     * method; realmSet$sortOrder accepts the float directly.
     */
    public void setSortOrder(int sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public String getSlType() {
        return realmGet$slType();
    }

    public void setSlType(String slType) {
        realmSet$slType(slType);
    }

    public String getAccessType() {
        return realmGet$accessType();
    }

    public void setAccessType(String accessType) {
        realmSet$accessType(accessType);
    }

    public String getProviderId() {
        return realmGet$providerId();
    }

    public void setProviderId(String providerId) {
        realmSet$providerId(providerId);
    }

    public ProviderModel getProviderModel() {
        return providerModel;
    }

    public void setProviderModel(ProviderModel providerModel) {
        this.providerModel = providerModel;
    }

    public String getBeOList() {
        return realmGet$beOList();
    }

    public void setBeOList(String beOIds) {
        realmSet$beOList(beOIds);
    }

    public int getItemDateDisp() {
        return realmGet$itemDateDisp();
    }

    public void setItemDateDisp(int itemDateDisp) {
        realmSet$itemDateDisp(itemDateDisp);
    }

    public String getUrlDesc() {
        return realmGet$urlDesc();
    }

    public void setUrlDesc(String urlDesc) {
        realmSet$urlDesc(urlDesc);
    }

    public String getPcURLDesc() {
        return realmGet$pcURLDesc();
    }

    public void setPcURLDesc(String pcURLDesc) {
        realmSet$pcURLDesc(pcURLDesc);
    }

    public String getNote() {
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public String getAlterName() {
        return realmGet$alterName();
    }

    public void setAlterName(String alterName) {
        realmSet$alterName(alterName);
    }

    public String getTechnicalDetail() {
        return realmGet$technicalDetail();
    }

    public void setTechnicalDetail(String technicalDetail) {
        realmSet$technicalDetail(technicalDetail);
    }

    public String getLaymanTerm() {
        return realmGet$laymanTerm();
    }

    public void setLaymanTerm(String laymanTerm) {
        realmSet$laymanTerm(laymanTerm);
    }

    public String getExtendedAttributesJson() {
        return realmGet$extendedAttributesJson();
    }

    public void setExtendedAttributesJson(String extendedAttributesJson) {
        realmSet$extendedAttributesJson(extendedAttributesJson);
    }

    public String getDayListPathwayQaListJson() {
        return realmGet$dayListPathwayQaListJson();
    }

    public void setDayListPathwayQaListJson(String dayListPathwayQaListJson) {
        realmSet$dayListPathwayQaListJson(dayListPathwayQaListJson);
    }

    public String getDayListPathwayListJson() {
        return realmGet$dayListPathwayListJson();
    }

    public void setDayListPathwayListJson(String dayListPathwayListJson) {
        realmSet$dayListPathwayListJson(dayListPathwayListJson);
    }

    public String getModificationDate() {
        return realmGet$modificationDate();
    }

    public void setModificationDate(String modificationDate) {
        realmSet$modificationDate(modificationDate);
    }

    public String getDateEntered() {
        return realmGet$dateEntered();
    }

    public void setDateEntered(String dateEntered) {
        realmSet$dateEntered(dateEntered);
    }

    /**
     * Reads the plain field, which makeData never sets. It holds a value only after setAnchorDate
     * or update.
     */
    @Override
    public String getAnchorDate() {
        return anchorDate;
    }

    public String getAnchorDateLabel() {
        return anchorDateLabel;
    }

    public void setAnchorDateLabel(String anchorDateLabel) {
        this.anchorDateLabel = anchorDateLabel;
    }

    public void setAnchorDate(String anchorDate) {
        this.anchorDate = anchorDate;
    }

    public boolean isDashboardEnroll() {
        return dashboardEnroll;
    }

    public void setDashboardEnroll(boolean dashboardEnroll) {
        this.dashboardEnroll = dashboardEnroll;
    }

    public int getFollowedByProvider() {
        return followedByProvider;
    }

    public void setFollowedByProvider(int followedByProvider) {
        this.followedByProvider = followedByProvider;
    }

    /**
     * Any value above zero counts as followed, so 0 and negative values both return false.
     */
    public boolean isFollowedByProvider() {
        return this.followedByProvider > 0;
    }

    public String getSharingId() {
        return sharingId;
    }

    public void setSharingId(String sharingId) {
        this.sharingId = sharingId;
    }

    public int getAfTypeCard() {
        return afTypeCard;
    }

    public void setAfTypeCard(int afTypeCard) {
        this.afTypeCard = afTypeCard;
    }

    public String getExtendedUIAttributesJson() {
        return realmGet$extendedUIAttributesJson();
    }

    public void setExtendedUIAttributesJson(String extendedUIAttributesJson) {
        realmSet$extendedUIAttributesJson(extendedUIAttributesJson);
    }

    /**
     * Returns the cache as it stands without parsing. It can be null where
     * getExtendedAttributesObj would parse the stored JSON first.
     */
    public SmartListExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }

    /**
     * A non-null value set here is what getExtendedAttributesObj returns from then on, without
     * reparsing, even if extendedAttributesJson says otherwise.
     */
    public void setExtendedAttributes(SmartListExtendedAttributes extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    /**
     * A non-null list set here makes getDayListPathwayQaList skip parsing its JSON.
     * setDayListPathwayList below does the same for the pathway list.
     */
    public void setDayListPathwayQaList(ArrayList<DayListPathWay> dayListPathwayQaList) {
        this.dayListPathwayQaList = dayListPathwayQaList;
    }

    public void setDayListPathwayList(ArrayList<DayListPathWay> dayListPathwayList) {
        this.dayListPathwayList = dayListPathwayList;
    }

    /**
     * This object is filled only by its setter. makeData keeps the UI attributes only as
     * extendedUIAttributesJson and nothing here parses that string.
     */
    public SmartListExtendedUIAttributes getExtendedUIAttributes() {
        return extendedUIAttributes;
    }

    public void setExtendedUIAttributes(SmartListExtendedUIAttributes extendedUIAttributes) {
        this.extendedUIAttributes = extendedUIAttributes;
    }

    /**
     * Always returns null, typed as CareProgramModel.
     */
    public static CareProgramModel nullObject() {
        return null;
    }

    /**
     * Always true for this type, answering the IBaseCareProgram query.
     */
    @Override
    public boolean isRoot() {
        return true;
    }

    /**
     * The realmGet$ methods return the backing field as is. The public getters call them rather
     * than the fields, so an object managed by Realm, whose proxy overrides these accessors, reads
     * from its stored row.
     */
    public String realmGet$accessType() {
        return this.accessType;
    }

    public String realmGet$afBannerJson() {
        return this.afBannerJson;
    }

    public String realmGet$afHeader() {
        return this.afHeader;
    }

    public String realmGet$aliasNameArr() {
        return this.aliasNameArr;
    }

    public String realmGet$alterName() {
        return this.alterName;
    }

    public String realmGet$beOList() {
        return this.beOList;
    }

    public String realmGet$briefDesc() {
        return this.briefDesc;
    }

    public String realmGet$commonName() {
        return this.commonName;
    }

    public String realmGet$dateEntered() {
        return this.dateEntered;
    }

    public String realmGet$dayListPathwayListJson() {
        return this.dayListPathwayListJson;
    }

    public String realmGet$dayListPathwayQaListJson() {
        return this.dayListPathwayQaListJson;
    }

    public String realmGet$displayName() {
        return this.displayName;
    }

    public String realmGet$extendedAttributesJson() {
        return this.extendedAttributesJson;
    }

    public String realmGet$extendedUIAttributesJson() {
        return this.extendedUIAttributesJson;
    }

    public String realmGet$id() {
        return this.id;
    }

    public int realmGet$itemDateDisp() {
        return this.itemDateDisp;
    }

    public String realmGet$laymanTerm() {
        return this.laymanTerm;
    }

    public String realmGet$modificationDate() {
        return this.modificationDate;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$note() {
        return this.note;
    }

    public String realmGet$pcURLDesc() {
        return this.pcURLDesc;
    }

    public String realmGet$providerId() {
        return this.providerId;
    }

    public String realmGet$siteId() {
        return this.siteId;
    }

    public String realmGet$slType() {
        return this.slType;
    }

    public String realmGet$smartlistId() {
        return this.smartlistId;
    }

    public String realmGet$sortName() {
        return this.sortName;
    }

    public float realmGet$sortOrder() {
        return this.sortOrder;
    }

    public String realmGet$technicalDetail() {
        return this.technicalDetail;
    }

    public String realmGet$urlDesc() {
        return this.urlDesc;
    }

    /**
     * The realmSet$ methods assign the value unchanged, with no null or range check. Calling
     * realmSet$id changes the primary key that equals relies on.
     */
    public void realmSet$accessType(String value) {
        this.accessType = value;
    }

    public void realmSet$afBannerJson(String value) {
        this.afBannerJson = value;
    }

    public void realmSet$afHeader(String value) {
        this.afHeader = value;
    }

    public void realmSet$aliasNameArr(String value) {
        this.aliasNameArr = value;
    }

    public void realmSet$alterName(String value) {
        this.alterName = value;
    }

    public void realmSet$beOList(String value) {
        this.beOList = value;
    }

    public void realmSet$briefDesc(String value) {
        this.briefDesc = value;
    }

    public void realmSet$commonName(String value) {
        this.commonName = value;
    }

    public void realmSet$dateEntered(String value) {
        this.dateEntered = value;
    }

    public void realmSet$dayListPathwayListJson(String value) {
        this.dayListPathwayListJson = value;
    }

    public void realmSet$dayListPathwayQaListJson(String value) {
        this.dayListPathwayQaListJson = value;
    }

    public void realmSet$displayName(String value) {
        this.displayName = value;
    }

    public void realmSet$extendedAttributesJson(String value) {
        this.extendedAttributesJson = value;
    }

    public void realmSet$extendedUIAttributesJson(String value) {
        this.extendedUIAttributesJson = value;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public void realmSet$itemDateDisp(int value) {
        this.itemDateDisp = value;
    }

    public void realmSet$laymanTerm(String value) {
        this.laymanTerm = value;
    }

    public void realmSet$modificationDate(String value) {
        this.modificationDate = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$note(String value) {
        this.note = value;
    }

    public void realmSet$pcURLDesc(String value) {
        this.pcURLDesc = value;
    }

    public void realmSet$providerId(String value) {
        this.providerId = value;
    }

    public void realmSet$siteId(String value) {
        this.siteId = value;
    }

    public void realmSet$slType(String value) {
        this.slType = value;
    }

    public void realmSet$smartlistId(String value) {
        this.smartlistId = value;
    }

    public void realmSet$sortName(String value) {
        this.sortName = value;
    }

    public void realmSet$sortOrder(float value) {
        this.sortOrder = value;
    }

    public void realmSet$technicalDetail(String value) {
        this.technicalDetail = value;
    }

    public void realmSet$urlDesc(String value) {
        this.urlDesc = value;
    }
}
