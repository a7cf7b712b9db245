/*
 * Holds one user's care program as a Realm record. makeData builds it from a server
 * SmartListResponse and stores it mostly as flat strings, with nested parts kept as JSON text.
 * Fields marked @Ignore are not persisted: they hold objects that getters parse lazily from that
 * JSON on first request, or that callers set directly. Most getters catch parse errors and return
 * null or the earlier cache instead of throwing. update and makeCopy copy state field by field,
 * and updateCMLatestValueJson merges per-key device readings into the latestContinuousValue JSON
 * object.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.OptionProcedureResponse;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.SmartListExtendedAttributes;
import com.lordalia.doc.network.vo.SmartListExtendedUIAttributes;
import com.lordalia.doc.network.vo.SurgeryDateRequest;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCareProgramModel extends RealmObject implements IUserCareProgram, Serializable {

    /**
     * Field-name strings for code that refers to fields by name; a renamed field needs its
     * constant changed to match.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_PARENT_ID = "parentId";
    public static final String FIELD_PROVIDER = "providerId";

    public static final String FIELD_SHORT_ALIAS_NAME = "aliasNameArr";

    public static final String FIELD_VERSION = "version";

    /**
     * Not persisted, so only providerId survives a reload; makeData does not set this, and a
     * caller has to attach it through setProviderModel.
     */
    @Ignore
    private ProviderModel providerModel;

    @PrimaryKey
    private String id;
    private String userId;
    private String providerId;
    private String optionsJson;
    /**
     * optionsJson and surgeryDateReqJson hold Gson text of the response objects; the parsed
     * options and surgeryDateReq fields are filled only by their setters or by update, never by
     * parsing this text.
     */
    private String surgeryDateReqJson;
    private String timeZone;
    private boolean dashboardEnroll;
    /**
     * Stored as a count-like int; isFollowedByProvider treats any value above zero as followed, so
     * 0 and negatives read as not followed.
     */
    private int followedByProvider;
    private String anchorDate;
    private String anchorDateLabel;
    private String anchorDateType;
    /**
     * Holds Gson JSON of the response's site object rather than a bare id; getSiteInfoObj parses
     * this text into SiteInfo.
     */
    private String siteId;
    private String name;
    private String displayName;
    private String commonName;
    private String briefDesc;
    private String sortName;
    /**
     * The response's alias array flattened into one string by Utils.convertArrayToString;
     * FIELD_SHORT_ALIAS_NAME names this field.
     */
    private String aliasNameArr;
    /**
     * A float, although setSortOrder accepts only an int, so a value set through the setter is
     * always whole, e.g. 3 becomes 3.0f.
     */
    private float sortOrder;
    private String slType;
    private String accessType;
    private String beOList;
    private int itemDateDisp;
    private String urlDesc;
    private String pcURLDesc;
    private String note;
    private String alterName;
    private String technicalDetail;
    private String laymanTerm;
    private int afType;
    private String afHeader;
    private String afBannerJson;

    private long revNumber;
    private long currentRevNumber;
    private String modificationDate;
    private String creationDate;
    private String dateEntered;
    private String extendedAttributesJson;
    private String extendedUIAttributesJson;
    /**
     * makeData never writes the QA list JSON; it only arrives through its setter or update, so it
     * stays null on a freshly built record.
     */
    private String dayListPathwayQaListJson;
    private String dayListPathwayListJson;
    private String pathHistoryListJson;

    /**
     * JSON object text mapping a caller-chosen key to a string that itself holds a serialized
     * DeviceInfo; it may be the literal text "null" when the response had no value.
     */
    private String latestContinuousValue;
    private String globalJson;

    /**
     * Neither persisted nor copied by update, so these flags start false on every loaded instance
     * or copy until a caller sets them.
     */
    @Ignore
    private boolean isHasRecurringItem;
    @Ignore
    private boolean isHasContinuousItem;

    @Ignore
    private OptionProcedureResponse options;
    @Ignore
    private SurgeryDateRequest surgeryDateReq;
    /**
     * Parsed caches of the matching *Json strings; setters can replace them without touching the
     * JSON, so the two can disagree until updateDayListPathWay or a setter brings them back in
     * step.
     */
    @Ignore
    private ArrayList<DayListPathWay> dayListPathwayList;
    @Ignore
    private ArrayList<DayListPathWay> dayListPathwayQaList;
    @Ignore
    private ArrayList<Integer> pathHistoryList;
    @Ignore
    private SmartListExtendedAttributes extendedAttributes;
    @Ignore
    private SmartListExtendedUIAttributes extendedUIAttributes;

    @Ignore
    private UserActivityFeedsResponse.SiteInfo siteInfoObj;
    /**
     * Cache for getCreationDateOfCP; it is not cleared when setCreationDate changes the string.
     */
    @Ignore
    private Date creationDateOfCP;

    /**
     * Returns a typed null, not a placeholder instance, so callers must still null-check the
     * result.
     */
    public static UserCareProgramModel nullObject() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on id. Any other type, or null, is not equal; hashCode matches.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserCareProgramModel)) {
            return false;
        }
        String otherId = ((UserCareProgramModel) obj).id;
        // Two records that both have a null id compare equal, e.g. two freshly constructed
        // instances.
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which keeps it consistent with equals treating null ids as
        // equal.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Copies both the stored JSON strings and the cached parsed objects, so the copy shares the
     * same list and attribute instances as the source. siteInfoObj, creationDateOfCP and the two
     * item flags are not copied.
     */
    public void update(UserCareProgramModel userCareProgramModel) {
        id = userCareProgramModel.id;
        userId = userCareProgramModel.userId;
        providerId = userCareProgramModel.providerId;
        providerModel = userCareProgramModel.providerModel;
        optionsJson = userCareProgramModel.optionsJson;
        surgeryDateReqJson = userCareProgramModel.surgeryDateReqJson;
        dashboardEnroll = userCareProgramModel.dashboardEnroll;
        followedByProvider = userCareProgramModel.followedByProvider;
        anchorDate = userCareProgramModel.anchorDate;
        anchorDateLabel = userCareProgramModel.anchorDateLabel;
        anchorDateType = userCareProgramModel.anchorDateType;
        timeZone = userCareProgramModel.timeZone;
        siteId = userCareProgramModel.siteId;

        name = userCareProgramModel.name;
        displayName = userCareProgramModel.displayName;
        commonName = userCareProgramModel.commonName;
        briefDesc = userCareProgramModel.briefDesc;
        sortName = userCareProgramModel.sortName;
        aliasNameArr = userCareProgramModel.aliasNameArr;
        sortOrder = userCareProgramModel.sortOrder;
        slType = userCareProgramModel.slType;
        afType = userCareProgramModel.afType;
        afHeader = userCareProgramModel.afHeader;
        afBannerJson = userCareProgramModel.afBannerJson;

        accessType = userCareProgramModel.accessType;
        beOList = userCareProgramModel.beOList;
        itemDateDisp = userCareProgramModel.itemDateDisp;
        urlDesc = userCareProgramModel.urlDesc;
        pcURLDesc = userCareProgramModel.pcURLDesc;
        note = userCareProgramModel.note;
        alterName = userCareProgramModel.alterName;
        technicalDetail = userCareProgramModel.technicalDetail;
        laymanTerm = userCareProgramModel.laymanTerm;
        extendedAttributesJson = userCareProgramModel.extendedAttributesJson;
        extendedUIAttributesJson = userCareProgramModel.extendedUIAttributesJson;
        dayListPathwayQaListJson = userCareProgramModel.dayListPathwayQaListJson;
        dayListPathwayListJson = userCareProgramModel.dayListPathwayListJson;
        pathHistoryListJson = userCareProgramModel.pathHistoryListJson;
        modificationDate = userCareProgramModel.modificationDate;
        creationDate = userCareProgramModel.creationDate;
        dateEntered = userCareProgramModel.dateEntered;

        options = userCareProgramModel.options;
        surgeryDateReq = userCareProgramModel.surgeryDateReq;
        dayListPathwayQaList = userCareProgramModel.dayListPathwayQaList;
        dayListPathwayList = userCareProgramModel.dayListPathwayList;
        pathHistoryList = userCareProgramModel.pathHistoryList;
        extendedAttributes = userCareProgramModel.extendedAttributes;
        extendedUIAttributes = userCareProgramModel.extendedUIAttributes;

        latestContinuousValue = userCareProgramModel.latestContinuousValue;
        globalJson = userCareProgramModel.globalJson;

        revNumber = userCareProgramModel.revNumber;
        currentRevNumber = userCareProgramModel.currentRevNumber;
    }

    @Override
    public IBaseCareProgram makeCopy() {
        // The copy is created with new, so Realm does not manage it, and it shares the parsed list
        // and attribute objects through update.
        UserCareProgramModel copy = new UserCareProgramModel();
        copy.update(this);
        return copy;
    }

    @Override
    public void setAFBannerJson(String afBannerJson) {
        this.afBannerJson = afBannerJson;
    }

    @Override
    public String getAfBanner() {
        return afBannerJson;
    }

    @Override
    public void setAFHeader(String afHeader) {
        this.afHeader = afHeader;
    }

    @Override
    public String getAfHeader() {
        return afHeader;
    }

    /**
     * Overwrites this instance's persisted fields from a server response; parsed caches such as
     * dayListPathwayList are not cleared, so a reused instance keeps returning lists cached
     * earlier.
     */
    public void makeData(final SmartListResponse response, final Gson gson) {
        this.id = response.id;
        this.userId = response.userId;

        // Gson renders a null source as the text "null", so after this call these JSON fields hold
        // either real JSON or "null", never a Java null.
        this.optionsJson = gson.toJson(response.options);
        this.surgeryDateReqJson = gson.toJson(response.surgeryDateReq);

        this.dashboardEnroll = response.dashboardEnroll;
        this.followedByProvider = response.followedByProvider;
        this.anchorDate = response.anchorDate;
        this.anchorDateLabel = response.anchorDateLabel;
        this.anchorDateType = response.anchorDateType;
        this.timeZone = response.timeZone;

        this.name = response.smartlistName;
        this.displayName = response.displayName;
        this.commonName  = response.commonName;
        this.briefDesc = response.briefDesc;
        this.sortName = response.sortName;
        // The alias array is stored in flattened form, and no getter here turns it back into an
        // array.
        this.aliasNameArr = Utils.convertArrayToString(response.aliasNameArr);
        this.sortOrder = response.sortOrder;
        this.slType = response.slType;
        this.accessType = response.accessType;

        // Requires response.provider to be non-null, since its id is read with no check.
        this.providerId = response.provider.id;

        this.beOList = response.beOList;
        this.itemDateDisp = response.itemDateDisp;
        this.urlDesc = response.urlDesc;
        this.pcURLDesc = response.pcURLDesc;
        this.note = response.note;
        this.alterName = response.alterName;
        this.technicalDetail = response.technicalDetail;
        this.laymanTerm = response.laymanTerm;

        this.revNumber = response. revNumber;
        this.currentRevNumber = response.currentRevNumber;

        // Left untouched when the response has no extended attributes, so a reused instance keeps
        // its previous JSON for these two fields.
        if (response.smartListExtendedAttributes != null) {
            this.extendedAttributesJson = gson.toJson(response.smartListExtendedAttributes);
        }

        if (response.extendedUIAttributes != null) {
            this.extendedUIAttributesJson = gson.toJson(response.extendedUIAttributes);
        }

        if (response.dayListPathWays != null) {
            // The explicit TypeToken serializes the list with its DayListPathWay element type, the
            // same type getDayListPathwayList parses back.
            this.dayListPathwayListJson = gson.toJson(response.dayListPathWays, new TypeToken<ArrayList<DayListPathWay>>() {}.getType());
        } else {
            // An empty JSON array instead of null keeps the stored list text non-empty, and
            // parsing it yields an empty list.
            this.dayListPathwayListJson = "[]";
        }

        this.pathHistoryListJson = Utils.convertArrayIntToString(response.pathHistoryList);

        this.modificationDate = response.modificationDate;
        this.creationDate = response.creationDate;
        this.dateEntered = response.dateEntered;

        // The site object is stored as JSON in the siteId field, which is why getSiteInfoObj
        // parses siteId.
        this.siteId = gson.toJson(response.siteId);

        // With no value in the response this becomes the text "null", the case
        // updateCMLatestValueJson checks for before parsing.
        this.latestContinuousValue = gson.toJson(response.latestContinuousValue);
        this.globalJson = gson.toJson(response.global);
    }

    /**
     * Parses extendedAttributesJson once and caches the result; with empty JSON it returns
     * whatever the cache holds, possibly null.
     */
    public SmartListExtendedAttributes getExtendedAttributesObj() {
        if (!Utils.isEmptyString(extendedAttributesJson) && extendedAttributes == null) {
            try {
                // Only JsonParseException is caught, so a failed parse leaves the cache null and
                // the next call tries again.
                extendedAttributes = Constant.Gson().fromJson(extendedAttributesJson, SmartListExtendedAttributes.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        return extendedAttributes;
    }

    /**
     * Prefers displayName and falls back to name when displayName is empty, e.g. displayName ""
     * and name "Knee" gives "Knee".
     */
    public String getTextShowUI() {
        if (Utils.isEmptyString(displayName))
            return name;
        else
            return displayName;
    }

    /**
     * Returns the cache only when it is non-empty; an empty or null cache is re-parsed from JSON
     * on every call, so "[]" is parsed again each time.
     */
    public ArrayList<DayListPathWay> getDayListPathwayList() {
        if (!Utils.isEmptyList(dayListPathwayList)) {
            return dayListPathwayList;
        }
        // With no JSON this returns the current cache, which at this point is null or an empty
        // list.
        if (Utils.isEmptyString(dayListPathwayListJson)) {
            return dayListPathwayList;
        }

        try {
            // A parse failure leaves the cache unchanged, usually null, and the exception is
            // printed, not thrown.
            dayListPathwayList = Constant.Gson().fromJson(dayListPathwayListJson, new TypeToken<ArrayList<DayListPathWay>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dayListPathwayList;
    }

    /**
     * Unlike getDayListPathwayList, this caches any non-null result, so an empty parsed list is
     * kept and not re-parsed.
     */
    public ArrayList<DayListPathWay> getDayListPathwayQaList() {
        if (dayListPathwayQaList == null) {
            if (Utils.isEmptyString(dayListPathwayQaListJson)) {
                return dayListPathwayQaList;
            }
            try {
                dayListPathwayQaList = Constant.Gson().fromJson(dayListPathwayQaListJson, new TypeToken<ArrayList<DayListPathWay>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dayListPathwayQaList;
    }

    /**
     * Parses the stored integer list on first use and caches any non-null result; empty JSON or a
     * parse failure returns null.
     */
    public ArrayList<Integer> getPathHistoryList() {
        if (pathHistoryList == null) {
            if (Utils.isEmptyString(pathHistoryListJson)) {
                return pathHistoryList;
            }


            try {
                pathHistoryList = Constant.Gson().fromJson(pathHistoryListJson, new TypeToken<ArrayList<Integer>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pathHistoryList;
    }

    /**
     * Merges the attribute lists of every day-list pathway in order into a fresh list, which is
     * empty but never null when there are no pathways or attributes.
     */
    public List<PathwayAttribute> getAllPathwayAttributes() {
        List<PathwayAttribute> oList = new ArrayList<>();

        if (!Utils.isEmptyList(getDayListPathwayList())) {
            // getDayListPathwayList is called a second time here; once a non-empty list is cached,
            // the second call returns that same cache without parsing.
            for (DayListPathWay daylist : getDayListPathwayList()) {
                if (!Utils.isEmptyList(daylist.getAttrList())) {
                    oList.addAll(daylist.getAttrList());
                }
            }
        }

        return oList;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getSiteId() {
        return siteId;
    }

    @Override
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Parses the JSON in siteId into SiteInfo on first use, using a new Gson instance rather than
     * Constant.Gson().
     */
    public UserActivityFeedsResponse.SiteInfo getSiteInfoObj() {
        if (siteInfoObj == null) {
            try {
                // When siteId is the text "null" or fails to parse, the cache stays null and every
                // later call tries again; exceptions are dropped with no log.
                siteInfoObj = new Gson().fromJson(siteId, UserActivityFeedsResponse.SiteInfo.class);
            } catch (Exception e) {
            }
        }
        return siteInfoObj;
    }

    public void setSiteInfoObj(UserActivityFeedsResponse.SiteInfo siteInfoObj) {
        this.siteInfoObj = siteInfoObj;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getCommonName() {
        return commonName;
    }

    @Override
    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    @Override
    public String getBriefDesc() {
        return briefDesc;
    }

    @Override
    public void setBriefDesc(String breifDesc) {
        this.briefDesc = breifDesc;
    }

    @Override
    public String getSortName() {
        return sortName;
    }

    @Override
    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    @Override
    public String getAliasNameArr() {
        return aliasNameArr;
    }

    @Override
    public void setAliasNameArr(String aliasNameArr) {
        this.aliasNameArr = aliasNameArr;
    }

    @Override
    public float getSortOrder() {
        return sortOrder;
    }

    /**
     * The int is widened to float on assignment, matching the float returned by getSortOrder.
     */
    @Override
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String getSlType() {
        return slType;
    }

    @Override
    public void setSlType(String slType) {
        this.slType = slType;
    }

    @Override
    public String getAccessType() {
        return accessType;
    }

    @Override
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    @Override
    public ProviderModel getProviderModel() {
        return providerModel;
    }

    @Override
    public void setProviderModel(ProviderModel providerModel) {
        this.providerModel = providerModel;
    }

    @Override
    public String getBeOList() {
        return beOList;
    }

    @Override
    public void setBeOList(String beOList) {
        this.beOList = beOList;
    }

    @Override
    public int getItemDateDisp() {
        return itemDateDisp;
    }

    @Override
    public void setItemDateDisp(int itemDateDisp) {
        this.itemDateDisp = itemDateDisp;
    }

    @Override
    public String getUrlDesc() {
        return urlDesc;
    }

    @Override
    public void setUrlDesc(String urlDesc) {
        this.urlDesc = urlDesc;
    }

    @Override
    public String getPcURLDesc() {
        return pcURLDesc;
    }

    @Override
    public void setPcURLDesc(String pcURLDesc) {
        this.pcURLDesc = pcURLDesc;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getAlterName() {
        return alterName;
    }

    @Override
    public void setAlterName(String alterName) {
        this.alterName = alterName;
    }

    @Override
    public String getTechnicalDetail() {
        return technicalDetail;
    }

    @Override
    public void setTechnicalDetail(String technicalDetail) {
        this.technicalDetail = technicalDetail;
    }

    @Override
    public String getLaymanTerm() {
        return laymanTerm;
    }

    @Override
    public void setLaymanTerm(String laymanTerm) {
        this.laymanTerm = laymanTerm;
    }

    @Override
    public String getExtendedAttributesJson() {
        return extendedAttributesJson;
    }

    @Override
    public void setExtendedAttributesJson(String extendedAttributesJson) {
        this.extendedAttributesJson = extendedAttributesJson;
    }

    @Override
    public String getDayListPathwayQaListJson() {
        return dayListPathwayQaListJson;
    }

    @Override
    public void setDayListPathwayQaListJson(String dayListPathwayQaListJson) {
        this.dayListPathwayQaListJson = dayListPathwayQaListJson;
    }

    @Override
    public String getDayListPathwayListJson() {
        return dayListPathwayListJson;
    }

    @Override
    public void setDayListPathwayListJson(String dayListPathwayListJson) {
        this.dayListPathwayListJson = dayListPathwayListJson;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Parses creationDate with a UTC-style pattern ending in a literal Z on first use and caches
     * it; a later setCreationDate does not refresh this value.
     */
    public Date getCreationDateOfCP() {
        if (creationDateOfCP == null) {
            creationDateOfCP = DateTimeUtils.parseDate(creationDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
        }
        return creationDateOfCP;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getDateEntered() {
        return dateEntered;
    }

    @Override
    public void setDateEntered(String dateEntered) {
        this.dateEntered = dateEntered;
    }

    @Override
    public String getAnchorDate() {
        return anchorDate;
    }

    @Override
    public void setAnchorDate(String anchorDate) {
        this.anchorDate = anchorDate;
    }

    @Override
    public String getAnchorDateLabel() {
        return anchorDateLabel;
    }

    @Override
    public void setAnchorDateLabel(String anchorDateLabel) {
        this.anchorDateLabel = anchorDateLabel;
    }

    public String getAnchorDateType() {
        return anchorDateType;
    }

    public void setAnchorDateType(String anchorDateType) {
        this.anchorDateType = anchorDateType;
    }

    @Override
    public boolean isDashboardEnroll() {
        return dashboardEnroll;
    }

    @Override
    public void setDashboardEnroll(boolean dashboardEnroll) {
        this.dashboardEnroll = dashboardEnroll;
    }

    @Override
    public int getFollowedByProvider() {
        return followedByProvider;
    }

    @Override
    public void setFollowedByProvider(int followedByProvider) {
        this.followedByProvider = followedByProvider;
    }

    @Override
    public boolean isFollowedByProvider() {
        // True for any positive count, so a value of 2 counts as followed as well as 1.
        return (followedByProvider > 0);
    }

    @Override
    public int getAfTypeCard() {
        return afType;
    }

    @Override
    public void setAfTypeCard(int afType) {
        this.afType = afType;
    }

    @Override
    public String getExtendedUIAttributesJson() {
        return extendedUIAttributesJson;
    }

    @Override
    public void setExtendedUIAttributesJson(String extendedUIAttributesJson) {
        this.extendedUIAttributesJson = extendedUIAttributesJson;
    }

    /**
     * Returns only the cached object and never parses extendedAttributesJson; call
     * getExtendedAttributesObj to get the lazily parsed value.
     */
    @Override
    public SmartListExtendedAttributes getExtendedAttributes() {
        return extendedAttributes;
    }

    @Override
    public void setExtendedAttributes(SmartListExtendedAttributes extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    @Override
    public void setDayListPathwayQaList(ArrayList<DayListPathWay> dayListPathwayQaList) {
        this.dayListPathwayQaList = dayListPathwayQaList;
    }

    @Override
    public void setDayListPathwayList(ArrayList<DayListPathWay> dayListPathwayList) {
        this.dayListPathwayList = dayListPathwayList;
    }

    @Override
    public SmartListExtendedUIAttributes getExtendedUIAttributes() {
        return extendedUIAttributes;
    }

    @Override
    public void setExtendedUIAttributes(SmartListExtendedUIAttributes extendedUIAttributes) {
        this.extendedUIAttributes = extendedUIAttributes;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getOptionsJson() {
        return optionsJson;
    }

    @Override
    public void setOptionsJson(String optionsJson) {
        this.optionsJson = optionsJson;
    }

    @Override
    public String getSurgeryDateReqJson() {
        return surgeryDateReqJson;
    }

    @Override
    public void setSurgeryDateReqJson(String surgeryDateReqJson) {
        this.surgeryDateReqJson = surgeryDateReqJson;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String getPathHistoryListJson() {
        return pathHistoryListJson;
    }

    @Override
    public void setPathHistoryListJson(String pathHistoryListJson) {
        this.pathHistoryListJson = pathHistoryListJson;
    }

    @Override
    public OptionProcedureResponse getOptions() {
        return options;
    }

    @Override
    public void setOptions(OptionProcedureResponse options) {
        this.options = options;
    }

    @Override
    public SurgeryDateRequest getSurgeryDateReq() {
        return surgeryDateReq;
    }

    @Override
    public void setSurgeryDateReq(SurgeryDateRequest surgeryDateReq) {
        this.surgeryDateReq = surgeryDateReq;
    }

    @Override
    public void setPathHistoryList(ArrayList<Integer> pathHistoryList) {
        this.pathHistoryList = pathHistoryList;
    }

    public String getGlobalJson() {
        return globalJson;
    }

    public void setGlobalJson(String globalJson) {
        this.globalJson = globalJson;
    }

    public boolean isHasRecurringItem() {
        return isHasRecurringItem;
    }

    public void setHasRecurringItem(boolean hasRecurringItem) {
        isHasRecurringItem = hasRecurringItem;
    }

    public boolean isHasContinuousItem() {
        return isHasContinuousItem;
    }

    public void setHasContinuousItem(boolean hasContinuousItem) {
        isHasContinuousItem = hasContinuousItem;
    }

    /**
     * Picks the parse pattern from the shape of anchorDate; null or empty text gives null without
     * parsing.
     */
    public Date getAnchorDateOfCareProgram() {
        if (anchorDate != null && !anchorDate.equalsIgnoreCase("")) {
            // date only, or date with time
            if (anchorDate.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})") ) {
                // String.matches needs the whole string to fit, so only text of exactly two
                // digits, slash, two digits, slash, four digits takes the date-only pattern.
                return DateTimeUtils.parseDate(anchorDate, "MM/dd/yyyy");
            } else {
                // Any other non-empty text, including text with extra characters, is handed to the
                // date-and-time pattern.
                return DateTimeUtils.parseDate(anchorDate, "MM/dd/yyyy HH:mm");
            }
        } else {
            return null;
        }
    }

    public boolean isAnchorDateTypeOnStart() {
        // Case-insensitive, so "ON_START" and "on_start" both count; empty or null text gives
        // false.
        return  !Utils.isEmptyString(anchorDateType) && anchorDateType.equalsIgnoreCase("on_start");
    }

    public String getLatestContinuousValue() {
        return latestContinuousValue;
    }

    public void setLatestContinuousValue(String latestContinuousValue) {
        this.latestContinuousValue = latestContinuousValue;
    }

    /**
     * Sets the cache and its JSON together so they stay in step; a null list is written as the
     * text "null", which later parses back to null.
     */
    public void updateDayListPathWay(ArrayList<DayListPathWay> dayListPathwayList) {
        this.dayListPathwayList = dayListPathwayList;
        this.dayListPathwayListJson = Constant.Gson().toJson(dayListPathwayList);
    }

    /**
     * Sharing ids are not stored on this type, so the setter discards its value and getSharingId
     * always returns null.
     */
    @Override
    public void setSharingId(String sharingId) {
    }

    @Override
    public String getSharingId() {
        return null;
    }

    /**
     * Always false for this type.
     */
    @Override
    public boolean isRoot() {
        return false;
    }

    /**
     * Stores the device info under the given key, keeping only the most recent measurement.
     */
    public void updateCMLatestValueJson(String key, final DeviceInfo deviceInfo) {
        // Treats the text "null", written by makeData for a missing value, the same as empty and
        // starts a new JSON object.
        if (!Utils.isEmptyString(latestContinuousValue) && !"null".equals(latestContinuousValue)) {
            try {
                // If the stored text is not a JSON object, the constructor throws, the catch below
                // drops the exception, and latestContinuousValue is left unchanged.
                JSONObject latestJsonObj = new JSONObject(latestContinuousValue);
                if (latestJsonObj.has(key)) {

                    // Each key's value is a string holding serialized DeviceInfo, so it is read
                    // with getString and then parsed a second time with Gson.
                    DeviceInfo oldDeviceInfo = Constant.Gson().fromJson(latestJsonObj.getString(key), DeviceInfo.class);
                    // The new reading replaces the old one when its measurement date is the same
                    // or later; an older reading is ignored, and the object is then rewritten
                    // unchanged.
                    if (DateTimeUtils.isGreaterThanEquals(deviceInfo.getMeasurementDate(), oldDeviceInfo.getMeasurementDate())) {
                        latestJsonObj.remove(key);
                        latestJsonObj.put(key, Constant.Gson().toJson(deviceInfo));
                    }
                } else {
                    latestJsonObj.put(key, Constant.Gson().toJson(deviceInfo));
                }
                // Written back only when every step above succeeded, so a failure part-way keeps
                // the previous text.
                latestContinuousValue = latestJsonObj.toString();
            } catch (Exception e) {
            }
        } else {
            try {
                // Starts a fresh object holding only this key's reading, replacing the empty or
                // "null" value.
                JSONObject jsonLatesObj = new JSONObject();
                jsonLatesObj.put(key, Constant.Gson().toJson(deviceInfo));
                latestContinuousValue = jsonLatesObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
