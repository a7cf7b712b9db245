/*
 * Stores one provider page as a Realm record keyed by objectId, filled from a server
 * ProvidersResponse.Data by makeData or copied from another record by update. Aliases and smart
 * list ids are encoded into single strings by Utils, while contacts and extended UI attributes are
 * kept as JSON strings and parsed on first use into cache fields that have no realmGet$/realmSet$
 * pair. The remaining methods derive display values from the stored fields: square photo URLs and
 * file names for providers of type 3, local image paths under Constant.DIR_ROOT, a domain-prefixed
 * logo URL, and the first contact's address and phone.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.ProvidersResponse;
import com.lordalia.doc.network.vo.ProviderContact;
import com.lordalia.doc.network.vo.ProviderExtendedUIAttributes;
import com.lordalia.doc.utils.BitmapUtil;
import com.lordalia.doc.utils.Log;
import com.lordalia.doc.utils.Utils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.realm.ProviderModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProviderModel extends RealmObject implements ProviderModelRealmProxyInterface, Serializable {
    /**
     * objectId is the primary key and the only field equals compares.
     */
    @PrimaryKey
    private String objectId;
    /**
     * Unlike the other fields this one is public; it names the local image files and is passed to
     * each hosting PDF model built in makeData.
     */
    public String providerPageId;
    private String providerPageTitle;
    /**
     * Copied by update but never set by makeData, so a record built from a response keeps its
     * default of 0 until setVersion is called.
     */
    private int version;
    private int order;
    private String siteId;
    /**
     * list of alias names associated to this provider
     */
    private String shortAliasNameArr;
    /**
     * May be absolute or relative; getProviderLogoUrl prefixes ConfigApi.DOMAIN when the value
     * contains no "http".
     */
    private String providerLogoUrl;
    /**
     * the url of the provider's website
     */
    private String website;
    private String description;
    /**
     * provider type, 3 is a personal provider
     */
    private int providerTpe;
    /**
     * The url for the providers image
     */
    private String providerPhotoUrl;
    private String detailDescription;
    /**
     * The contact information for the provider as a JSON string
     */
    private String providerContactInfoJson;
    /**
     * Search content string
     */
    private String searchContent;
    /**
     * the smart list ids installed by this provider, encoded as one string
     */
    private String providerSmartListIdsArr;
    /**
     * Filled by makeData from the response's hosting PDFs and shared by reference, not copied, in
     * update.
     */
    private ArrayList<DocumentHostingModel> docHostPdfList;
    /**
     * JSON form of the extended UI attributes; getExtendedUIAttributes parses it into the field
     * below on first call.
     */
    private String extendedUIAttributesJson;
    private ProviderExtendedUIAttributes extendedUIAttributes;
    /**
     * Cache of parsed contacts: setPersonalContact fills it from its input, the getters below fill
     * it from providerContactInfoJson, and providerContactObj holds its first entry.
     */
    private ArrayList<ProviderContact> providerContactList;
    private ProviderContact providerContactObj;

    @Override
    public boolean equals(Object obj) {
        // Compares only objectIds, so two records with the same primary key are equal even when
        // their other fields differ.
        return this.realmGet$objectId().equals(((ProviderModel) obj).realmGet$objectId());
    }

    /**
     * Copies every field that has a realmGet$/realmSet$ pair plus the PDF list and parsed
     * attributes; a null argument leaves this record unchanged. The contact caches are not copied,
     * so providerContactList and providerContactObj keep whatever this record already held.
     */
    public void update(ProviderModel providerPage) {
        if (providerPage != null) {
            this.realmSet$objectId(providerPage.realmGet$objectId());
            this.realmSet$providerPageId(providerPage.realmGet$providerPageId());
            this.realmSet$providerPageTitle(providerPage.realmGet$providerPageTitle());
            this.realmSet$version(providerPage.realmGet$version());
            this.realmSet$order(providerPage.realmGet$order());
            this.realmSet$siteId(providerPage.realmGet$siteId());
            this.realmSet$shortAliasNameArr(providerPage.realmGet$shortAliasNameArr());
            this.realmSet$providerLogoUrl(providerPage.realmGet$providerLogoUrl());
            this.realmSet$website(providerPage.realmGet$website());
            this.realmSet$description(providerPage.realmGet$description());
            this.realmSet$providerTpe(providerPage.realmGet$providerTpe());
            this.realmSet$providerPhotoUrl(providerPage.realmGet$providerPhotoUrl());
            this.realmSet$detailDescription(providerPage.realmGet$detailDescription());
            this.realmSet$providerContactInfoJson(providerPage.realmGet$providerContactInfoJson());
            this.realmSet$searchContent(providerPage.realmGet$searchContent());
            this.realmSet$providerSmartListIdsArr(providerPage.realmGet$providerSmartListIdsArr());
            this.docHostPdfList = providerPage.docHostPdfList;
            this.extendedUIAttributes = providerPage.extendedUIAttributes;
            this.realmSet$extendedUIAttributesJson(providerPage.realmGet$extendedUIAttributesJson());
        }
    }

    /**
     * Maps one response entry onto this record, encoding the alias array and smart list responses
     * into strings with Utils. version is not touched, and the contact JSON is written only
     * through setPersonalContact, which skips null or empty contact lists and so leaves any older
     * JSON in place.
     */
    public void makeData(ProvidersResponse.Data data, Gson gson) {
        this.realmSet$objectId(data.objectId);
        this.realmSet$providerPageId(data.providerPageId);
        this.realmSet$providerPageTitle(data.providerPageTitle);
        this.realmSet$order(data.order);
        this.realmSet$siteId(data.siteId);
        this.realmSet$shortAliasNameArr(Utils.convertArrayToString(data.shortAliasName));
        this.realmSet$providerLogoUrl(data.providerLogoUrl);
        this.realmSet$website(data.website);
        this.realmSet$description(data.description);
        this.realmSet$providerTpe(data.providerType);
        this.realmSet$providerPhotoUrl(data.providerPhotoUrl);
        this.realmSet$detailDescription(data.detailDescription);
        this.setPersonalContact(data.providerContactInfo);
        this.realmSet$searchContent(data.searchContent);
        this.realmSet$providerSmartListIdsArr(Utils.encodeListProcedure(data.smartListResponseList));

        // New PDF models are appended to any list already held, so a second makeData on the same
        // instance keeps the earlier entries.
        if (data.hostingPdfList != null && data.hostingPdfList.size() > 0) {
            if (docHostPdfList == null) {
                docHostPdfList = new ArrayList<>();
            }
            for (ProvidersResponse.Data.HostingPDF documentHostingModel : data.hostingPdfList) {
                // Relies on providerPageId having been set above from data.providerPageId; running
                // this loop before that assignment would pass the old id.
                docHostPdfList.add(documentHostingModel.makeModel(this.realmGet$providerPageId()));

            }
        }

        // Gson writes a null attributes object as the string "null", which getExtendedUIAttributes
        // later parses back to null.
        this.realmSet$extendedUIAttributesJson(gson.toJson(data.extendedUiAttributes));
    }

    /**
     * Parses the JSON once and caches the result; a parse failure is printed and leaves the cache
     * null, so the next call tries again.
     */
    public ProviderExtendedUIAttributes getExtendedUIAttributes() {
        if (extendedUIAttributes == null) {
            try {
                extendedUIAttributes = Constant.Gson().fromJson(this.realmGet$extendedUIAttributesJson(), ProviderExtendedUIAttributes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extendedUIAttributes;
    }

    /**
     * Reads the cache field directly because the getter has just filled it; providerBannerColor
     * may itself be null, while an empty string means no attributes could be parsed.
     */
    public String getColorHex() {
        if (getExtendedUIAttributes() != null) {
            //use color hex
            return extendedUIAttributes.providerBannerColor;
        }
        return "";
    }

    /**
     * Reads the first alias from the string makeData encoded with Utils.convertArrayToString.
     */
    public String getFirstAlias() {
        String result = Utils.getFirstInArrayString(this.realmGet$shortAliasNameArr());
        return result;
    }

    /**
     * @return local path of the provider image, or null without a providerPageId
     */
    public String getUriProvider() {

        if (Utils.isEmptyString(this.realmGet$providerPageId())) {
            return null;
        }
        // Files live under DIR_ROOT + "/lordalia/provider/", for example DIR_ROOT +
        // "/lordalia/provider/" + the name built from providerPageId.
        String fileName = BitmapUtil.getFileNameWithExtention(this.realmGet$providerPageId());
        String result = Constant.DIR_ROOT + "/lordalia/provider/" + fileName;

        return result;
    }

    /**
     * @return a squared photo
     */
    public String getPersonalSquarePhoto() {

        // Inserts "square_" before the last path segment: "a/b/p.jpg" gives "a/b/square_p.jpg".
        // Without a slash lastIndexOf is -1, so "p.jpg" becomes "square_p.jpg". The URL must be
        // non-null.
        int lindex = this.realmGet$providerPhotoUrl().lastIndexOf("/");
        String time = this.realmGet$providerPhotoUrl();
        String name = time.substring(lindex + 1);
        String squareName = "square_" + name;
        // A segment already containing "square_" anywhere is returned unchanged, so the prefix is
        // never doubled.
        if (!name.contains("square_")) {
            String resulrt = this.realmGet$providerPhotoUrl().substring(0, lindex + 1) + squareName;
            return resulrt;
        } else {
            return this.realmGet$providerPhotoUrl();
        }

    }

    /**
     * @return the squared photo for a personal provider with a photo, otherwise providerPhotoUrl
     */
    public String getPhoto() {
        String result;
        // The emptiness check guards getPersonalSquarePhoto, which dereferences the URL.
        if (this.realmGet$providerTpe() == 3
                && !Utils.isEmptyString(this.realmGet$providerPhotoUrl())) {
            result = getPersonalSquarePhoto();
        } else {
            result = this.realmGet$providerPhotoUrl();
        }
        return result;
    }

    /**
     * Returns an empty string unless the provider is type 3 with a photo URL, in which case
     * Utils.getIconUrl derives the result from the stored photo URL.
     */
    public String getPhotoUi() {
        String photo = "";
        if (this.realmGet$providerTpe() == 3
                && !Utils.isEmptyString(this.realmGet$providerPhotoUrl())) {
            photo = Utils.getIconUrl(this.realmGet$providerPhotoUrl());
        }
        return photo;
    }

    /**
     * "square_" plus the page id for a type 3 provider with a photo, else the bare page id; no
     * file extension is added in either case.
     */
    public String getFileNameUi() {
        String result;
        if (this.realmGet$providerTpe() == 3
                && !Utils.isEmptyString(this.realmGet$providerPhotoUrl())) {
            result = getFileNameSquare();
        } else {
            result = this.realmGet$providerPageId();
        }
        return result;
    }

    /**
     * Returns the same value as getFileNameUi for every state of this record.
     */
    public String getFileName() {
        String result;
        if (this.realmGet$providerTpe() == 3
                && !Utils.isEmptyString(this.realmGet$providerPhotoUrl())) {
            result = getFileNameSquare();
        } else {
            result = this.realmGet$providerPageId();
        }
        return result;
    }


    /**
     * Prefixes the page id without an extension; getFileNameSquareId is the variant that adds one
     * through BitmapUtil.
     */
    public String getFileNameSquare() {
        return "square_" + this.realmGet$providerPageId();
    }

    /**
     * Square counterpart of getUriProvider: same directory under Constant.DIR_ROOT with "square_"
     * before the extended file name, and null for an empty page id.
     */
    public String getUriSquareCustomerString() {
        if (Utils.isEmptyString(this.realmGet$providerPageId())) {
            return null;
        }
        String fileName = "square_" + BitmapUtil.getFileNameWithExtention(this.realmGet$providerPageId());
        String result = Constant.DIR_ROOT + "/lordalia/provider/" + fileName;

        return result;
    }

    /**
     * Unlike getUriSquareCustomerString this has no empty-id check and returns the name without
     * the directory.
     */
    public String getFileNameSquareId() {
        return "square_" + BitmapUtil.getFileNameWithExtention(this.realmGet$providerPageId());
    }

    /**
     * Stores the given contacts and keeps them as a JSON array in providerContactInfoJson.
     */
    public void setPersonalContact(ArrayList<ProviderContact> providerContactList) {
        try {
            // A null or empty list changes nothing, leaving the cached list, first contact and
            // stored JSON as they were.
            if (providerContactList != null && providerContactList.size() > 0) {
                // The cache is reused and cleared rather than replaced, and filled from a copy, so
                // later adds or removals on the caller's list do not reach it.
                if (this.providerContactList == null) {
                    this.providerContactList = new ArrayList<>();
                } else {
                    this.providerContactList.clear();
                }
                this.providerContactList.addAll(providerContactList);
                this.providerContactObj = (this.providerContactList.size() > 0) ? this.providerContactList.get(0)
                        : null;
                Gson gson = new Gson();
                // Guava's TypeToken supplies the generic ArrayList<ProviderContact> type so Gson
                // writes the list as a JSON array.
                JsonElement element = gson.toJsonTree(this.providerContactList,
                        new TypeToken<ArrayList<ProviderContact>>() {
                        }.getType());
                this.realmSet$providerContactInfoJson(element.toString());

            }
        } catch (Exception e) {
            // Serialization errors are printed and swallowed; by then the cache is already updated
            // while the JSON keeps its old value.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list when it has entries; otherwise it rebuilds it from
     * providerContactInfoJson, and returns null when the JSON yields nothing and no list was ever
     * created.
     */
    public ArrayList<ProviderContact> getProviderContactList() {
        Log.i(ProviderModel.class.getName() + " personalContact: [" + this.realmGet$providerContactInfoJson() + " ]");
        if (this.providerContactList == null || this.providerContactList.size() == 0) {
            try {
                Gson gson = new Gson();
                // First tries the JSON as an array of contacts; a null or empty result leaves the
                // cache as it was.
                ArrayList<ProviderContact> contactList = gson.fromJson(this.realmGet$providerContactInfoJson(),
                        new TypeToken<ArrayList<ProviderContact>>() {
                        }.getType());
                if (contactList != null && contactList.size() > 0) {
                    this.providerContactObj = contactList.get(0);
                    if (this.providerContactList == null) {
                        this.providerContactList = new ArrayList<>();
                    } else {
                        this.providerContactList.clear();
                    }
                    this.providerContactList.addAll(contactList);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If array parsing throws, for example because the JSON holds one contact object,
                // it is parsed as a single ProviderContact and wrapped in a one-entry list.
                try {
                    Gson gson = new Gson();
                    providerContactObj = gson.fromJson(this.realmGet$providerContactInfoJson(), ProviderContact.class);
                    if (this.providerContactObj != null) {
                        if (this.providerContactList == null) {
                            this.providerContactList = new ArrayList<>();
                        } else {
                            this.providerContactList.clear();
                        }
                        this.providerContactList.add(this.providerContactObj);
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return providerContactList;
    }

    /**
     * Returns the cached first contact, else the first entry of a non-empty cached list, else
     * parses providerContactInfoJson the same way as getProviderContactList; it returns null when
     * the JSON is empty or parses to nothing.
     */
    public ProviderContact getProviderContactObj() {
        Log.i(ProviderModel.class.getName() + " personalContact: [" + this.realmGet$providerContactInfoJson() + " ]");
        if (this.providerContactObj != null) {
            return this.providerContactObj;
        }
        if (!Utils.isEmptyString(this.realmGet$providerContactInfoJson())) {
            if (this.providerContactList != null && this.providerContactList.size() != 0) {
                this.providerContactObj = this.providerContactList.get(0);
            } else {
                try {
                    Gson gson = new Gson();
                    ArrayList<ProviderContact> contactList = gson.fromJson(this.realmGet$providerContactInfoJson(),
                            new TypeToken<ArrayList<ProviderContact>>() {
                            }.getType());
                    if (contactList != null && contactList.size() > 0) {
                        this.providerContactObj = contactList.get(0);
                        if (this.providerContactList == null) {
                            this.providerContactList = new ArrayList<>();
                        } else {
                            this.providerContactList.clear();
                        }
                        this.providerContactList.addAll(contactList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Gson gson = new Gson();
                        providerContactObj = gson.fromJson(this.realmGet$providerContactInfoJson(), ProviderContact.class);
                        if (this.providerContactObj != null) {
                            if (this.providerContactList == null) {
                                this.providerContactList = new ArrayList<>();
                            } else {
                                this.providerContactList.clear();
                            }
                            this.providerContactList.add(this.providerContactObj);
                        }

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return providerContactObj;
    }

    /**
     * Both contact getters call getProviderContactObj twice; the first call fills the cache, so
     * the second only reads it. The address or phone field itself may still be null.
     */
    public String getAddressPersonalContact() {
        return getProviderContactObj() != null ? getProviderContactObj().address : "";
    }

    public String getPhonePersonalContact() {
        return getProviderContactObj() != null ? getProviderContactObj().phone : "";
    }

    public String getStringSearchForCustomer() {
        // Unlike getName this strips leading and trailing whitespace from the title.
        return this.realmGet$providerPageTitle().trim();
    }

    public String getProviderPageId() {
        return this.realmGet$providerPageId();
    }

    public void setProviderPageId(String providerPageId) {
        this.realmSet$providerPageId(providerPageId);
    }

    public int getVersion() {
        return this.realmGet$version();
    }

    public void setVersion(int version) {
        this.realmSet$version(version);
    }

    public String getObjectId() {
        return this.realmGet$objectId();
    }

    public void setObjectId(String objectId) {
        this.realmSet$objectId(objectId);
    }

    public String getName() {
        return this.realmGet$providerPageTitle();
    }

    public void setName(String name) {
        this.realmSet$providerPageTitle(name);
    }

    public int getOrder() {
        return this.realmGet$order();
    }

    public void setOrder(int order) {
        this.realmSet$order(order);
    }

    public String getSiteId() {
        return this.realmGet$siteId();
    }

    public void setSiteId(String siteId) {
        this.realmSet$siteId(siteId);
    }

    public String getShortAliasNameArr() {
        return this.realmGet$shortAliasNameArr();
    }

    public void setShortAliasNameArr(String shortAliasNameArr) {
        this.realmSet$shortAliasNameArr(shortAliasNameArr);
    }

    /**
     * Returns an empty string for a missing logo; a value containing "http" anywhere is returned
     * as stored, otherwise "/img/logo.png" becomes ConfigApi.DOMAIN + "/img/logo.png".
     */
    public String getProviderLogoUrl() {
        String result = "";
        if (!Utils.isEmptyString(this.realmGet$providerLogoUrl())) {
            // relative paths get the domain prefixed
            return this.realmGet$providerLogoUrl().contains("http") ? this.realmGet$providerLogoUrl()
                    : ConfigApi.DOMAIN + this.realmGet$providerLogoUrl();
        }
        return result;
    }

    public void setProviderLogoUrl(String providerLogoUrl) {
        this.realmSet$providerLogoUrl(providerLogoUrl);
    }

    public String getWebsite() {
        return this.realmGet$website();
    }

    public void setWebsite(String website) {
        this.realmSet$website(website);
    }

    public String getDescription() {
        return this.realmGet$description();
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }


    /**
     * Returns providerTpe; the matching setter is setProviderTpe.
     */
    public int getType() {
        return this.realmGet$providerTpe();
    }

    public void setProviderTpe(int providerTpe) {
        this.realmSet$providerTpe(providerTpe);
    }

    public String getProviderPhotoUrl() {
        return this.realmGet$providerPhotoUrl();
    }

    public void setProviderPhotoUrl(String providerPhotoUrl) {
        this.realmSet$providerPhotoUrl(providerPhotoUrl);
    }

    public String getDetailDescription() {
        return this.realmGet$detailDescription();
    }

    public void setDetailDescription(String detailDescription) {
        this.realmSet$detailDescription(detailDescription);
    }

    public String getProviderContactInfoJson() {
        return this.realmGet$providerContactInfoJson();
    }

    public void setProviderContactInfoJson(String providerContactInfoJson) {
        this.realmSet$providerContactInfoJson(providerContactInfoJson);
    }

    public String getSearchContent() {
        return this.realmGet$searchContent();
    }

    public void setSearchContent(String searchContent) {
        this.realmSet$searchContent(searchContent);
    }

    public String getProviderSmartListIdsArr() {
        return this.realmGet$providerSmartListIdsArr();
    }

    public void setProviderSmartListIdsArr(String providerSmartListIdsArr) {
        this.realmSet$providerSmartListIdsArr(providerSmartListIdsArr);
    }

    /**
     * Both helpers always return null, giving callers a typed null.
     */
    public static List<ProviderModel> nullArray() {
        return null;
    }

    public static ProviderModel nullObject() {
        return null;
    }

    public ArrayList<DocumentHostingModel> getDocHostPdfList() {
        return docHostPdfList;
    }

    public void setDocHostPdfList(ArrayList<DocumentHostingModel> docHostPdfList) {
        this.docHostPdfList = docHostPdfList;
    }

    /**
     * Scans back to the last slash, inserts "square_" after it, then prefixes ConfigApi.DOMAIN
     * when the result lacks "http": "/up/p.png" gives ConfigApi.DOMAIN + "/up/square_p.png".
     * Unlike getPersonalSquarePhoto it adds the prefix even to an already square name, and a URL
     * with no slash gives an empty string.
     */
    public String getAvatarSquare() {
        String result = "";
        if (Utils.isEmptyString(this.realmGet$providerPhotoUrl())) {
            return result;
        } else {
            for (int i = this.realmGet$providerPhotoUrl().length() - 1; i >= 0; i--) {
                if (this.realmGet$providerPhotoUrl().charAt(i) == '/') {
                    String squareName = "square_" + this.realmGet$providerPhotoUrl().substring(i + 1);
                    result = this.realmGet$providerPhotoUrl().substring(0, i + 1) + squareName;
                    result = result.contains("http") ? result : ConfigApi.DOMAIN + result;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the text from the last slash inclusive, so "a/b.png" gives "/b.png"; with no slash
     * the result is empty. The argument must be non-null.
     */
    public String getFileNameOfImagePath(String imgURl) {
        String fileName = "";
        for (int i = imgURl.length() - 1; i >= 0; i--) {
            if (imgURl.charAt(i) == '/') {
                fileName = imgURl.substring(i);
                break;
            }
        }
        return fileName;
    }

    /**
     * Case-insensitive match of the page id against Constant.PROVIDER_WELLSPAN; a null id gives
     * false.
     */
    public boolean isWellSpan() {
        return this.realmGet$providerPageId() != null && this.realmGet$providerPageId().equalsIgnoreCase(Constant.PROVIDER_WELLSPAN);
    }


    /**
     * The realmGet$/realmSet$ pairs below read and write the backing fields directly; update and
     * the public getters and setters of persisted fields all go through them.
     */
    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String realmGet$providerPageId() {
        return providerPageId;
    }

    @Override
    public void realmSet$providerPageId(String providerPageId) {
        this.providerPageId = providerPageId;
    }

    @Override
    public String realmGet$providerPageTitle() {
        return providerPageTitle;
    }

    @Override
    public void realmSet$providerPageTitle(String providerPageTitle) {
        this.providerPageTitle = providerPageTitle;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public String realmGet$siteId() {
        return siteId;
    }

    @Override
    public void realmSet$siteId(String siteId) {
        this.siteId = siteId;
    }

    @Override
    public String realmGet$shortAliasNameArr() {
        return shortAliasNameArr;
    }

    @Override
    public void realmSet$shortAliasNameArr(String shortAliasNameArr) {
        this.shortAliasNameArr = shortAliasNameArr;
    }

    @Override
    public String realmGet$providerLogoUrl() {
        return providerLogoUrl;
    }

    @Override
    public void realmSet$providerLogoUrl(String providerLogoUrl) {
        this.providerLogoUrl = providerLogoUrl;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$providerTpe() {
        return providerTpe;
    }

    @Override
    public void realmSet$providerTpe(int providerTpe) {
        this.providerTpe = providerTpe;
    }

    @Override
    public String realmGet$providerPhotoUrl() {
        return providerPhotoUrl;
    }

    @Override
    public void realmSet$providerPhotoUrl(String providerPhotoUrl) {
        this.providerPhotoUrl = providerPhotoUrl;
    }

    @Override
    public String realmGet$detailDescription() {
        return detailDescription;
    }

    @Override
    public void realmSet$detailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    @Override
    public String realmGet$providerContactInfoJson() {
        return providerContactInfoJson;
    }

    @Override
    public void realmSet$providerContactInfoJson(String providerContactInfoJson) {
        this.providerContactInfoJson = providerContactInfoJson;
    }

    @Override
    public String realmGet$searchContent() {
        return searchContent;
    }

    @Override
    public void realmSet$searchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public String realmGet$providerSmartListIdsArr() {
        return providerSmartListIdsArr;
    }

    @Override
    public void realmSet$providerSmartListIdsArr(String providerSmartListIdsArr) {
        this.providerSmartListIdsArr = providerSmartListIdsArr;
    }

    @Override
    public String realmGet$extendedUIAttributesJson() {
        return extendedUIAttributesJson;
    }

    @Override
    public void realmSet$extendedUIAttributesJson(String extendedUIAttributesJson) {
        this.extendedUIAttributesJson = extendedUIAttributesJson;
    }

    /**
     * Strings equal to the names of fields declared above; FIELD_ID names the objectId primary key
     * and FIELD_PAGE_TITLE the field getName returns.
     */
    public static final String FIELD_ID = "objectId";
    public static final String FIELD_PAGE_TITLE = "providerPageTitle";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_SHORT_ALIAS_NAME = "shortAliasNameArr";

}
