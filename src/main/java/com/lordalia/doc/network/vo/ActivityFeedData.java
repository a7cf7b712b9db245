/*
 * Models one activity feed card that Gson parses, and turns it into the app's care-program
 * database models. The card type in afType decides which list is read: smartList for shared and
 * bookmark cards, patientSmartlist for saved ones. Most accessors look only at the first entry of
 * that list. getSmartList caches CareProgramModel objects in smartListModelList, and
 * getPatientSmartList caches one UserCareProgramModel. providerModel is built once from provider
 * and reused by every model that gets a provider. Many helpers call methods on the lists or on
 * provider directly, so those fields must be filled before the helpers are called.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.ProvidersResponse;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.realm.model.CareProgramModel;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//  Model activity feed
public class ActivityFeedData implements ICrypto {

    @SerializedName("activity_feed_banner")
    public ActivityFeedBanner banner;

    @SerializedName("activity_feed_header")
    public String activityFeedHeader;

    @SerializedName("dashboard_enroll")
    public boolean dashboardEnroll;

    @SerializedName("followed_by_provider")
    public int followedByProvider;

    @SerializedName("msg_code")
    public String msgCode;

    @SerializedName("anchor_date")
    public String anchorDate;

    public String tempCpId;

    @SerializedName("_id")
    public String id;

    public boolean isHDSPermGranted;

    @SerializedName("date_entered")
    public String dateEntered;

    @SerializedName("date_msg_sent")
    public String dateMsgSent;

    @SerializedName("modification_date")
    public String modificationDate;

    public String missedDate;

    @SerializedName("sharing_id")
    public String sharingId;

    // 1 = shared, 3 = bookmark, 5 = saved
    @SerializedName("activity_feed_type")
    public int afType;

    /**
     * Read for cards of type 1 and 3, while patientSmartlist below is read for type 5. Both are
     * used by index, mostly index 0.
     */
    @SerializedName("smartlist_id")
    public ArrayList<SmartListResponse> smartList;

    @SerializedName("patient_sl")
    public ArrayList<SmartListResponse> patientSmartlist;

    @SerializedName("user")
    public String userId;

    /**
     * Raw provider data from which providerModel is lazily built in getSmartList,
     * getPatientSmartList, getPatientSmartListEncrypted and getProvider.
     */
    @SerializedName("provider_id")
    public ProvidersResponse.Data provider;

    // Provider Database
    public ProviderModel providerModel;

    public ArrayList<ActivityFeedData> childAFList;

    public String messageText;

    public String actionText;

    public int actionStatus;

    public boolean hasStoppedCP;

    public boolean hasSavedCP;

    @SerializedName("stopped_by_provider")
    public int stoppedByProvider;

    /**
     * getSmartList() overwrites this with the result of its cache lookup, which is -1 when no
     * equal model is cached.
     */
    public int index;

    public long longDateSort;

    // CP models
    public ArrayList<CareProgramModel> smartListModelList;

    // Patient CP model
    public UserCareProgramModel smartMyListModel;

    public boolean isReloadCP = true;

    /**
     * Serialised back to JSON and stored on the model in getPatientSmartListEncrypted.
     */
    @SerializedName("site_id")
    public UserActivityFeedsResponse.SiteInfo siteId;

    public boolean isMergedCP = false;

    public long nearestDueDayHasMissedRecItem;

    public boolean isBookmarkCard() {
        return afType == 3;
    }

    public boolean isSharedCard() {
        return afType == 1;
    }

    /**
     * Combines the two card types whose care program data lives in smartList rather than
     * patientSmartlist.
     */
    public boolean isSharedOrBookmarkCard() {
        return (afType == 1 || afType == 3);
    }

    public boolean isSavedCard() {
        return afType == 5;
    }

    /**
     * True only when a banner exists and Utils.isEmptyString rejects neither it nor its text.
     */
    public boolean isHasOptionalMessage() {
        return banner != null && !Utils.isEmptyString(banner.text);
    }

    /**
     * Reads nativeMobile from the first entry of the list that matches the card type. An empty
     * list, or a card that is not type 1, 3 or 5, gives false.
     */
    public boolean isNativeMobile() {
        if (isSharedCard() || isBookmarkCard())
            return !Utils.isEmptyList(smartList) && smartList.get(0).nativeMobile;
        else if (isSavedCard())
            return !Utils.isEmptyList(patientSmartlist) && patientSmartlist.get(0).nativeMobile;
        return false;
    }

    /**
     * The checks are ordered so that get(0) runs only after the list is known to be non-empty.
     * Every condition must hold: no anchor date on the card, no pending anchor date request, no
     * anchor date on the entry, and an entry of the on-start anchor type.
     */
    public boolean isTypeOnStart() {
        return !Utils.isEmptyList(patientSmartlist) &&
                Utils.isEmptyString(anchorDate) &&
                patientSmartlist.get(0).anchorDateReq == null &&
                Utils.isEmptyString(patientSmartlist.get(0).anchorDate) &&
                patientSmartlist.get(0).isAnchorDateTypeOnStart();
    }

    public boolean isSharedCardAndAnchorDateTypeOnStart() {
        return !Utils.isEmptyList(smartList) && smartList.get(0).isAnchorDateTypeOnStart();
    }

    /**
     * Calls patientSmartlist.isEmpty() directly, so patientSmartlist must be non-null. True only
     * when the first entry has an anchor date request with a non-empty dateRequest.
     */
    public boolean isChangeAnchorDate() {
        return !patientSmartlist.isEmpty() &&
                patientSmartlist.get(0).anchorDateReq != null &&
                !Utils.isEmptyString(patientSmartlist.get(0).anchorDateReq.dateRequest);
    }

    /**
     * Uses the same test as isChangeAnchorDate and returns that request's id. It returns null when
     * there is no such request, and it also needs patientSmartlist to be non-null.
     */
    public String getAnchorDateRequestId() {
        if (!patientSmartlist.isEmpty() &&
                patientSmartlist.get(0).anchorDateReq != null &&
                !Utils.isEmptyString(patientSmartlist.get(0).anchorDateReq.dateRequest))
            return patientSmartlist.get(0).anchorDateReq.id;

        return null;
    }

    /**
     * Prefers the sharing id on the first entry of the list that matches the type, and falls back
     * to the card's own sharingId. For example, a saved card whose first patient entry has an
     * empty sharingId returns this.sharingId. Types other than 1, 3 and 5 return "".
     */
    public String getMessageId() {
        if (isSharedOrBookmarkCard()) {
            if (Utils.isEmptyList(smartList) || Utils.isEmptyString(smartList.get(0).sharingId))
                return sharingId;
            return smartList.get(0).sharingId;
        } else if (isSavedCard()) {
            if (Utils.isEmptyList(patientSmartlist) || Utils.isEmptyString(patientSmartlist.get(0).sharingId))
                return sharingId;
            return patientSmartlist.get(0).sharingId;
        }
        return "";
    }

    /**
     * Shared and bookmark cards return the first entry's sharingId, while saved cards return the
     * first patient entry's id. An empty list, or any other type, gives "".
     */
    public String getCpId() {
        if (isSharedOrBookmarkCard()) {
            if (!Utils.isEmptyList(smartList))
                return smartList.get(0).sharingId;
        } else if (isSavedCard()) {
            if (!Utils.isEmptyList(patientSmartlist))
                return patientSmartlist.get(0).id;
        }
        return "";
    }

    /**
     * Ignores afType and reads patientSmartlist whenever it has entries.
     */
    public String getSavedCpId() {
        if (!Utils.isEmptyList(patientSmartlist))
            return patientSmartlist.get(0).id;
        return "";
    }

    /**
     * Assumes the relevant list has at least one entry; one without extendedUIAttributes gives
     * false.
     */
    public boolean isViewUserHealthData() {
        if (isSharedOrBookmarkCard()) {
            boolean isViewAllHealthData = (smartList.get(0).extendedUIAttributes != null && smartList.get(0).extendedUIAttributes.isUserHealthData);
            return isViewAllHealthData;
        } else if (isSavedCard()) {
            boolean isViewAllHealthData = (patientSmartlist.get(0).extendedUIAttributes != null && patientSmartlist.get(0).extendedUIAttributes.isUserHealthData);
            return isViewAllHealthData;
        }
        return false;
    }

    /**
     * Only the value 1 counts; 0 and any other value give false.
     */
    public boolean isStoppedByProvider() {
        return stoppedByProvider == 1;
    }

    /**
     * Requires smartList to be non-null. An empty list gives null.
     */
    public SmartListResponse getSingleSmartList() {
        if (!smartList.isEmpty()) {
            return smartList.get(0);
        }
        return null;
    }

    /**
     * Requires patientSmartlist to be non-null. An empty list gives null.
     */
    public SmartListResponse getSinglePatientSmartList() {
        if (!patientSmartlist.isEmpty())
            return patientSmartlist.get(0);

        return null;
    }

    /**
     * Fills a fresh model with the card-level fields first, then asks indexOf, which compares with
     * CareProgramModel.equals, whether an equal model is already cached. A match returns the
     * cached instance and skips makeData. Otherwise the model is filled from the first smartList
     * entry and appended. smartList.size() requires a non-null list. An empty list takes the
     * anchor label from the R.string.activity_on resource and sets the id to "".
     */
    public CareProgramModel getSmartList() {
        if (smartListModelList == null) {
            smartListModelList = new ArrayList<>();
        }

        CareProgramModel model = new CareProgramModel();
        model.setDashboardEnroll(dashboardEnroll);
        model.setFollowedByProvider(followedByProvider);
        model.setAnchorDateLabel(smartList.size() > 0 ? smartList.get(0).anchorDateLabel : MyApplication.getContext().getString(R.string.activity_on));
        model.setAnchorDate(anchorDate);
        model.setSharingId(sharingId);
        model.setAFHeader(activityFeedHeader);
        model.setAFBannerJson(Constant.Gson().toJson(banner));
        model.setId(getSingleSmartList() != null ? getSingleSmartList().id : "");
        // Stored in the index field, so a caller can read it; -1 means no match and the model is
        // built below.
        index = smartListModelList.indexOf(model);
        if (index >= 0) return smartListModelList.get(index);

        if (getSingleSmartList() != null)
            model.makeData(getSingleSmartList(), Constant.Gson());
        // Dereferences provider, so this path needs a non-null provider even when smartList is
        // empty.
        model.setProviderId(provider.objectId);
        model.setAfTypeCard(afType);
        // Built once and then shared, so every cached model points at the same ProviderModel
        // instance.
        if (providerModel == null) {
            providerModel = new ProviderModel();
            providerModel.makeData(provider, Constant.Gson());
        }
        model.setProviderModel(providerModel);
        smartListModelList.add(model);
        return model;
    }

    /**
     * Treats smartListModelList as a cache indexed by position, which it shares with
     * getSmartList(). A miss appends one model at the end of the list and then reads index
     * position. Position must therefore equal the current cache size when it is not yet cached.
     * With an empty cache, position 0 builds entry 0, but asking for 2 first appends at index 0
     * and get(2) throws IndexOutOfBoundsException. Negative positions return null, and provider
     * must be non-null on a miss.
     */
    public CareProgramModel getSmartList(int position) {
        if (position < 0) return null;

        if (smartListModelList == null) {
            smartListModelList = new ArrayList<>();
        }

        if (position >= smartListModelList.size()) {
            CareProgramModel model = new CareProgramModel();
            model.setDashboardEnroll(dashboardEnroll);
            model.setFollowedByProvider(followedByProvider);
            model.setAnchorDate(anchorDate);
            model.setSharingId(sharingId);

            // Uses the smartList entry at the same position, so position must also be below
            // smartList.size().
            model.makeData(smartList.get(position), Constant.Gson());
            model.setProviderId(provider.objectId);
            model.setAfTypeCard(afType);
            if (providerModel == null) {
                providerModel = new ProviderModel();
                providerModel.makeData(provider, Constant.Gson());
            }
            model.setProviderModel(providerModel);
            smartListModelList.add(model);
        }
        return smartListModelList.get(position);
    }

    /**
     * Built once and cached. The provider id and model are set whenever provider is non-null,
     * reusing providerModel if it was already built.
     */
    public UserCareProgramModel getPatientSmartList() {
        if (smartMyListModel != null) return smartMyListModel;

        // Unlike the shared-card path, provider is optional here. Without it the model gets no
        // provider id or ProviderModel.
        smartMyListModel = new UserCareProgramModel();
        smartMyListModel.makeData(getSinglePatientSmartList(), Constant.Gson());
        smartMyListModel.setAfTypeCard(afType);
        smartMyListModel.setAFHeader(activityFeedHeader);
        smartMyListModel.setAFBannerJson(Constant.Gson().toJson(banner));
        if (provider != null) {
            smartMyListModel.setProviderId(provider.objectId);
            if (providerModel == null) {
                providerModel = new ProviderModel();
                providerModel.makeData(provider, Constant.Gson());
            }
            smartMyListModel.setProviderModel(providerModel);
        }
        return smartMyListModel;
    }

    /**
     * Builds a new model on every call with no caching, unlike getPatientSmartList. It always
     * marks the model as card type 5 whatever afType holds, and it also stores siteId as JSON. It
     * still reuses and, if needed, creates the shared providerModel.
     */
    public UserCareProgramModel getPatientSmartListEncrypted() {
        UserCareProgramModel model = new UserCareProgramModel();
        model.makeData(getSinglePatientSmartList(), Constant.Gson());
        if (provider != null) {
            model.setProviderId(provider.objectId);
            if (providerModel == null) {
                providerModel = new ProviderModel();
                providerModel.makeData(provider, Constant.Gson());
            }
            model.setProviderModel(providerModel);
        }
        model.setAFHeader(activityFeedHeader);
        model.setAFBannerJson(Constant.Gson().toJson(banner));
        model.setAfTypeCard(5);
        model.setSiteId(Constant.Gson().toJson(siteId));
        return model;
    }

    /**
     * Builds providerModel from provider on first use. It returns null while both fields are null.
     */
    public ProviderModel getProvider() {
        if (providerModel != null) {
            return providerModel;
        } else {
            if (provider != null) {
                providerModel = new ProviderModel();
                providerModel.makeData(provider, Constant.Gson());
            }
        }
        return providerModel;
    }

    /**
     * Shared cards use the card's own counter, while saved cards use the first patient entry's
     * counter, which needs a non-empty patientSmartlist. Bookmark cards and other types are always
     * false.
     */
    public boolean isFollowedByProvider() {
        if (afType == 1) {
            return followedByProvider > 0;
        } else if (afType == 5) {
            return patientSmartlist.get(0).followedByProvider > 0;
        }
        return false;
    }

    /**
     * Matches providerPageId against a fixed page code, ignoring case. A null provider or page id
     * gives false.
     */
    public boolean providerIsWellSpan() {
        return provider != null && provider.providerPageId != null && provider.providerPageId.equalsIgnoreCase("DR_WELLSPAN");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
