/*
 * Maps one smartlist record from JSON through Gson's SerializedName keys, including nested config,
 * author and anchor-date request objects, and adds small checks derived from those fields. A
 * static list names the fields the crypto layer leaves unencrypted, and getFieldsCryptoIgnore
 * hands it out. getEncryptedDataForSavedAFCard passes the whole record to CreateActivityFeedData
 * and returns that object after it has been encrypted with a given key.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ActivityFeedBanner;
import com.lordalia.doc.network.vo.CreateActivityFeedData;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.OptionProcedureResponse;
import com.lordalia.doc.network.vo.ProviderInfo;
import com.lordalia.doc.network.vo.SmartListExtendedAttributes;
import com.lordalia.doc.network.vo.SmartListExtendedUIAttributes;
import com.lordalia.doc.network.vo.SurgeryDateRequest;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SmartListResponse extends BaseResponse implements ICrypto
{
	@SerializedName("alias_name")
	public String[]					aliasNameArr;

	@SerializedName("alter_name")
	public String					alterName;

	@SerializedName("anchor_date")
	public String					anchorDate;

	@SerializedName("anchor_date_label")
	public String					anchorDateLabel;

	/**
	 * Primitive int, so a reply without set_item_date_disp leaves it at 0, not null; the other
	 * primitive fields here default the same way, to false, 0 or 0.0.
	 */
	@SerializedName("set_item_date_disp")
	public int						itemDateDisp;
    @SerializedName("access_groups")
    public String[]              accessGroups;
    @SerializedName("access_type")
    public String accessType;
	@SerializedName("be_o_list")
	public String					beOList;

	@SerializedName("brief_desc")
	public String					briefDesc;

	@SerializedName("common_name")
	public String					commonName;

	@SerializedName("copy_allowed")
	public boolean					copyAllowed;

	@SerializedName("creation_date")
	public String					creationDate;

	@SerializedName("current_rev_number")
	public long						currentRevNumber;

	@SerializedName("date_created")
	public String					dateCreated;

	@SerializedName("date_entered")
	public String					dateEntered;

	@SerializedName("day_list")
	public ArrayList<DayListPathWay>	dayListPathWays;

	@SerializedName("demo_flag")
	public String					demoFlag;

	@SerializedName("disp_name")
	public String					displayName;

	@SerializedName("email_templates")
	public String[]					emailTemplates;

	@SerializedName("_id")
	public String					id;

	@SerializedName("import_rev")
	public float					importRev;
	@SerializedName("followed_by_provider")
	public int						followedByProvider;
	/**
	 * True for any value above zero, so 1 and 2 both count as followed, while 0, the value when
	 * the key is absent, does not.
	 */
	public boolean isFollowedByProvider(){ return followedByProvider > 0;}
	@SerializedName("stopped_by_provider")
	public int						stoppedByProvider;
	/**
	 * Stricter than isFollowedByProvider: only exactly 1 counts, so a stoppedByProvider of 2
	 * returns false.
	 */
	public boolean isStoppedByProvider(){return stoppedByProvider==1;}

	@SerializedName("keyword")
	public String					keyword;

	@SerializedName("khs")
	public String					khs;

	@SerializedName("landing_page_url")
	public String					landingPageUrl;

	@SerializedName("layman_term")
	public String					laymanTerm;

	@SerializedName("modification_date")
	public String					modificationDate;

	@SerializedName("msg_id")
	public String					msgId;

	@SerializedName("native_mobile")
	public boolean					nativeMobile;

	@SerializedName("note")
	public String					note;

	@SerializedName("original_sl")
	public String					originalSl;

	@SerializedName("pc_url_desc")
	public String					pcURLDesc;

	@SerializedName("rev_number")
	public long						revNumber;

	@SerializedName("rgb_color")
	public String					rgbColor;

	@SerializedName("searchable")
	public boolean					searchable;

	@SerializedName("shared_id")
	public String					sharedId;

	@SerializedName("sharing_id")
	public String					sharingId;

	@SerializedName("sl_type")
	public String					slType;

	@SerializedName("smartlist_id")
	public String					smartlistId;

	@SerializedName("smartlist_name")
	public String					smartlistName;

	@SerializedName("sms_templates")
	public String[]					smsTemplates;

	@SerializedName("sort_name")
	public String					sortName;

	@SerializedName("sort_order")
	public float					sortOrder;

	@SerializedName("status")
	public int						status;

	@SerializedName("support_username")
	public String					supportUsername;

	@SerializedName("suppressive_keywords")
	public String					suppressiveKeywords;

	@SerializedName("technical_detail")
	public String					technicalDetail;

	@SerializedName("timezone")
	public String					timeZone;

	@SerializedName("translation_sl_id")
	public String[]					translationSlId;

	@SerializedName("ui_footer_template")
	public String					uiFooterTemplate;

	@SerializedName("ui_header_template")
	public String					uiHeaderTemplate;

	@SerializedName("activity_feed_header")
	public String					afHeader;

	@SerializedName("url_desc")
	public String					urlDesc;

	@SerializedName("user_id")
	public String					userId;

	@SerializedName("activity_feed_banner")
	public ActivityFeedBanner		banner;

	@SerializedName("anchor_date_type")
	public String					anchorDateType;

	/**
	 * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map for an
	 * object, a list for an array or a Double for a number.
	 */
	@SerializedName("global")
	public Object								global;

	/**
	 * Boxed Float elements, so a JSON null inside path_history stays null and must be checked
	 * before unboxing.
	 */
	@SerializedName("path_history")
	public Float[]					pathHistoryList;

	/**
	 * Untyped like global, so a numeric site id arrives as a Double and callers need to check the
	 * runtime type before using it.
	 */
	@SerializedName("site_id")
	public Object									siteId;

	@SerializedName("color")
	public String					color;

	@SerializedName("author")
	public Author					author;

	/**
	 * Also untyped, so its runtime type follows the JSON value.
	 */
	@SerializedName("cm_item_latest_val")
	public Object				latestContinuousValue;

	@SerializedName("extended_attributes")
	public SmartListExtendedAttributes	smartListExtendedAttributes;

	@SerializedName("config")
	public Config					config;

	@SerializedName("lang")
	public String					language;

	@SerializedName("availalbe_in_studio")
	public boolean					availableInStudio;

	@SerializedName("extended_ui_attributes")
	public SmartListExtendedUIAttributes	extendedUIAttributes;

	@SerializedName("options")
	public OptionProcedureResponse	options;



	@SerializedName("provider")
	public ProviderInfo provider;

	/**
	 * Mapped to ProviderInfo like provider, so provider_id must arrive as a JSON object; a plain
	 * string there makes Gson's parse fail.
	 */
	@SerializedName("provider_id")
	public ProviderInfo providerId;

	@SerializedName("anchor_date_req")
	public AnchorDateRequest	anchorDateReq;

	/**
	 * True only when anchorDateReq exists and its dateRequest is non-empty by Utils.isEmptyString,
	 * so a request object without date_req gives false.
	 */
	public boolean hasAnchorDateRequest(){
		return (anchorDateReq != null && !Utils.isEmptyString(anchorDateReq.dateRequest));
	}

	public boolean isAnchorDateTypeOnStart(){
		// True only for a non-empty anchorDateType equal to on_start ignoring case, so ON_START
		// passes while on_end or an empty value does not.
		return !Utils.isEmptyString(anchorDateType) && anchorDateType.equalsIgnoreCase("on_start");
	}

	@SerializedName("dashboard_enroll")
	public boolean				dashboardEnroll;


	@SerializedName("surgery_date_req")
	public SurgeryDateRequest surgeryDateReq;

	@Override
	public void encrypt()
	{
		
		

	}

	@Override
	public void decrypt()
	{
		


	}

	// Fields left unencrypted by the crypto layer
	static ArrayList<String>	ignoreFieldList	= new ArrayList<String>();
	/**
	 * Runs once when the class loads, so the list is filled before any instance can return it;
	 * most entries spell the Java field names above rather than JSON keys, for example smartlistId
	 * instead of smartlist_id.
	 */
	static
	{
		ignoreFieldList.add("id");
		ignoreFieldList.add("smartlistId");
		ignoreFieldList.add("siteId");
		ignoreFieldList.add("demoFlag");
		ignoreFieldList.add("userId");
		ignoreFieldList.add("sortOrder");
		ignoreFieldList.add("rgbColor");
		ignoreFieldList.add("color");
		ignoreFieldList.add("dayListPathWays");
		ignoreFieldList.add("beOList");
		ignoreFieldList.add("dateCreated");
		ignoreFieldList.add("modificationDate");
		ignoreFieldList.add("itemDateDisp");
		ignoreFieldList.add("status");
		ignoreFieldList.add("searchable");
		ignoreFieldList.add("creationDate");
		ignoreFieldList.add("uiHeaderTemplate");
		ignoreFieldList.add("uiFooterTemplate");
		ignoreFieldList.add("sharingId");
		ignoreFieldList.add("originalSl");
		ignoreFieldList.add("dashboardEnroll");
		ignoreFieldList.add("followedByProvider");
		ignoreFieldList.add("stoppedByProvider");
		ignoreFieldList.add("anchorDate");
		ignoreFieldList.add("anchorDateReq");
		ignoreFieldList.add("config");
		ignoreFieldList.add("nativeMobile");
		ignoreFieldList.add("extendedUIAttributes");
		ignoreFieldList.add("global");
		ignoreFieldList.add("revNumber");
		ignoreFieldList.add("currentRevNumber");
		ignoreFieldList.add("provider_id");
		ignoreFieldList.add("provider_type");
		ignoreFieldList.add("state_log");

	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		// Returns the one shared static list, not a copy, so every instance reports the same names
		// and any edit by a caller changes them for all.
		return ignoreFieldList;
	}

	/**
	 * Non-static inner class, so each Config is tied to an enclosing SmartListResponse; its three
	 * int settings read as 0 when absent.
	 */
	public class Config
	{
		@SerializedName("active")
		public int	active;

		@SerializedName("set_time_before")
		public int	setTimeBefore;

		@SerializedName("type_notification")
		public int	typeNotification;

	}

	/**
	 * Author names from first_name and last_name; like AnchorDateStatus and AnchorDateRequest, it
	 * returns null from getFieldsCryptoIgnore.
	 */
	public class Author implements ICrypto
	{
		@SerializedName("last_name")
		public String	lastName;

		@SerializedName("first_name")
		public String	firstName;

		@Override
		public ArrayList<String> getFieldsCryptoIgnore() {
			return null;
		}
	}

    /**
     * Status of an anchor-date request, read from AnchorDateRequest.status; code is a primitive
     * int, so a missing code reads as 0.
     */
    public class AnchorDateStatus implements ICrypto
    {
        @SerializedName("status")
        public String	status;
        @SerializedName("desc")
        public String	desc;
		@SerializedName("code")
		public int	code;
        @SerializedName("status_date")
        public String	statusDate;

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }
	/**
	 * Read from anchor_date_req; its dateRequest alone decides hasAnchorDateRequest, and the JSON
	 * key notice is mapped to message.
	 */
	public class AnchorDateRequest implements ICrypto
	{
		@SerializedName("date_req")
		public String	dateRequest;

		@SerializedName("_id")
		public String	id;

        @SerializedName("status")
        public AnchorDateStatus status;
		@SerializedName("notice")
		public String message;

        @Override
		public ArrayList<String> getFieldsCryptoIgnore() {
			return null;
		}
	}
	/**
	 * Passes this whole record and the three identifiers to CreateActivityFeedData, then calls
	 * encrypt(key) on it before returning, so the caller receives an object that has already been
	 * encrypted.
	 */
	public CreateActivityFeedData getEncryptedDataForSavedAFCard(KeySecure key, String msgId, String provider, String item_id) {

		CreateActivityFeedData data = new CreateActivityFeedData(this, msgId, provider,item_id);
		data.encrypt(key);
		return data;
	}
}
