/*
 * Declares the accessors shared by care-program records. Many values come in paired forms: a JSON
 * string alongside a parsed object or list, such as the day-list pathways and the extended and UI
 * attributes, and an int alongside a boolean for the provider-follow state. It also declares
 * makeCopy, which returns an instance of the same interface, and an attached ProviderModel.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.SmartListExtendedAttributes;
import com.lordalia.doc.network.vo.SmartListExtendedUIAttributes;

import java.util.ArrayList;

/**
 * Some getter and setter pairs differ in type or name, so implementations must reconcile them:
 * sort order reads as a float but is set from an int, and the banner reads through getAfBanner but
 * is set through setAFBannerJson.
 */
public interface IBaseCareProgram {

    public String getId();

    public String getName();

    /**
     * Returned as a float, though setSortOrder takes an int, so values set through this interface
     * are always whole numbers.
     */
    public float getSortOrder();

    public boolean isDashboardEnroll();

    public String getSiteId();

    public String getSlType();

    public String getDateEntered();

    public int getItemDateDisp();

    public String getDisplayName();

    public String getSortName();

    public String getNote();

    public String getLaymanTerm();

    public String getTechnicalDetail();

    public String getBeOList();

    public String getCommonName();

    public String getAlterName();

    public String getAliasNameArr();

    public String getUrlDesc();

    public String getPcURLDesc();

    /**
     * The pathway lists can be set either as JSON or as parsed lists, but they are read back only
     * as JSON strings.
     */
    public String getDayListPathwayListJson();

    public String getDayListPathwayQaListJson();

    /**
     * Paired with setAFBannerJson rather than a setter of the same name.
     */
    public String getAfBanner();

    public String getAfHeader();

    public int getAfTypeCard();

    void setDayListPathwayListJson(String dayListPathwayListJson);

    void setDayListPathwayList(ArrayList<DayListPathWay> dayListPathwayList);

    void setDayListPathwayQaListJson(String dayListPathwayQaListJson);

    void setDayListPathwayQaList(ArrayList<DayListPathWay> dayListPathwayQaList);

    public String getBriefDesc();

    public String getProviderId();

    public String getSharingId();

    /**
     * An int form of the follow state; isFollowedByProvider gives a boolean view and
     * setFollowedByProvider takes the int.
     */
    public int getFollowedByProvider();

    public boolean isFollowedByProvider();

    public void setId(String id);

    public void setName(String name);

    public void setSortOrder(int sortOrder);

    public void setDashboardEnroll(boolean dashboardEnroll);

    public void setSiteId(String siteId);

    public void setSlType(String slType);

    public void setDateEntered(String dateEntered);

    public void setItemDateDisp(int itemDateDisp);

    public void setDisplayName(String displayName);

    public void setSortName(String sortName);

    public void setNote(String note);

    public void setLaymanTerm(String laymanTerm);

    public void setTechnicalDetail(String technicalDetail);

    public void setBeOList(String beOList);

    public void setCommonName(String commonName);

    public void setAlterName(String alterName);

    public void setAliasNameArr(String aliasNameArr);

    public void setUrlDesc(String urlDesc);

    public void setPcURLDesc(String pcURLDesc);

    public void setAFBannerJson(String AFBannerJson);

    public void setAFHeader(String AFHeader);

    public void setAfTypeCard(int afTypeCard);

    public void setBriefDesc(String briefDesc);

    public void setProviderId(String providerId);

    public void setSharingId(String sharingId);

    public void setFollowedByProvider(int followedByProvider);

    /**
     * Extended attributes are offered both as raw JSON and as a parsed
     * SmartListExtendedAttributes, each with its own setter.
     */
    public String getExtendedAttributesJson();

    public SmartListExtendedAttributes getExtendedAttributes();

    public void setExtendedAttributesJson(String extendedAttributesJson);

    public void setExtendedAttributes(SmartListExtendedAttributes extendedAttributes);

    public String getExtendedUIAttributesJson();

    public SmartListExtendedUIAttributes getExtendedUIAttributes();

    public void setExtendedUIAttributesJson(String extendedUIAttributesJson);

    public void setExtendedUIAttributes(SmartListExtendedUIAttributes extendedUIAttributes);

    public boolean isRoot();

    public String getAccessType();

    public void setAccessType(String accessType);

    public String getAnchorDate();

    public String getAnchorDateLabel();

    public void setAnchorDate(String anchorDate);

    public void setAnchorDateLabel(String anchorDateLabel);

    /**
     * Returns a new object typed as the interface, so callers can copy a record without knowing
     * the implementing class.
     */
    public IBaseCareProgram makeCopy();

    public ProviderModel getProviderModel();

    public void setProviderModel(ProviderModel providerModel);
}
