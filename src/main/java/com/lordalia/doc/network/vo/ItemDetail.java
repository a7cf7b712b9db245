/*
 * Gson-mapped record for one item in a list, carrying its content blocks, pathway rules, due
 * settings, labels, recurrence and notification settings. Each field is filled from the JSON key
 * in its SerializedName annotation. Through the ICrypto contract it hands back a shared static
 * list of field names. It also offers helpers that read the loosely typed smartlist field and
 * compare stateLog with the DONE state's string.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemDetail implements ICrypto, Serializable
{
	@SerializedName("_id")
	public String id;

	@SerializedName("section_header")
	public Category sectionHeader;

	/**
	 * Declared as Object, so Gson keeps whatever JSON shape arrives: a string, a Double for a
	 * number, or a map for an object. Callers must check the type before using it.
	 */
	@SerializedName("category")
	public Object category;

	@SerializedName("sub_category")
	public Category subCategory;

	@SerializedName("order_number")
	public int orderNumber;

	@SerializedName("sort_order")
	public float sortOrder;

	@SerializedName("searchable")
	public boolean searchable;

	@SerializedName("item_type")
	public String itemType;

	@SerializedName("top_content")
	public String topContent;

	@SerializedName("middle_content")
	public ArrayList<MiddleContent> middleContents;

	@SerializedName("bottom_content")
	public String bottomContent;

	@SerializedName("allow_fav")
	public boolean allowFav;

	@SerializedName("has_pathway")
	public boolean hasPathway;

	/**
	 * The JSON key root_path is read into a field named rootPathway.
	 */
	@SerializedName("root_path")
	public boolean rootPathway;

	/**
	 * Object so it can hold either a SmartListInfo or a plain String id. Both smartlist getters
	 * below test for these two types with instanceof.
	 */
	@SerializedName("smartlist")
	public Object smartlist;

	@SerializedName("description")
	public String description;

	@SerializedName("user_id")
	public String userId;

	@SerializedName("creation_date")
	public String creationDate;

	@SerializedName("modification_date")
	public String modificationDate;

	@SerializedName("pathway_fn")
	public String pathwayFunc;

	@SerializedName("pathway_fn_returns")
	public ArrayList<Integer> pathwayFuncReturn;

	@SerializedName("pathway_status")
	public boolean pathwayStatus;

	@SerializedName("pathway_log")
	public ArrayList<Float> pathwayLog;

	/**
	 * Defaults to 0 when due_day is absent, so a zero day and a missing one look the same.
	 */
	@SerializedName("due_day")
	public int dueDay;

	@SerializedName("due_time")
	public String dueTime;

	@SerializedName("note")
	public String note;

	/**
	 * Compared in isDone with ItemStateLog.DONE's string using case-sensitive equals, so only the
	 * exact lowercase text counts.
	 */
	@SerializedName("state_log")
	public String stateLog;

	@SerializedName("date_entered")
	public String dateEntered;

	@SerializedName("labels")
	public ArrayList<ItemLabel> labelsList;

	@SerializedName("continuous_type_checkout")
	public int continuousTypeCheckout;

	@SerializedName("metadata")
	public List<RecurringMetaData> metadataList;

	@SerializedName("category_type")
	public String categoryType;

	@SerializedName("recurring")
	public boolean recurring;

	@SerializedName("recurring_id")
	public float recurringId;

	@SerializedName("recurring_attributes")
	public RecurringAttribute recurringAttribute;

	@SerializedName("item_id")
	public String itemId;

	@SerializedName("continuous_manual_input")
	public boolean continuousManualInput;

	@SerializedName("notification_settings")
	public ArrayList<NotificationSetting> notificationSettingList;

	@SerializedName("pathway")
	public ArrayList<ItemPathway> pathway;

	@SerializedName("response_req")
	public boolean responseReq;

	@SerializedName("user_response_val")
	public String userResponseValue;

	@SerializedName("ext_attributes")
	public Object extAttributes;

	@SerializedName("extended_ui_attributes")
	public Object extUIAttributes;

	@SerializedName("alert_or_reminder")
	public String alertOrReminder;

	@SerializedName("show_due_day")
	public boolean showDueDay;

	@SerializedName("additional")
	public boolean additional;

	public ItemDetail()
	{

	}

	/**
	 * Shared by every ItemDetail instance and filled once by the static block below.
	 * getFieldsCryptoIgnore returns this same list object, so a caller that changes it changes it
	 * for all items.
	 */
	static ArrayList<String> ignoreFieldList = new ArrayList<String>();

	static
	{

		// Entries follow Java field names, such as itemId rather than the JSON key item_id.
		ignoreFieldList.add("id");
		ignoreFieldList.add("itemId");
		ignoreFieldList.add("modificationDate");
		ignoreFieldList.add("dueDay");
		ignoreFieldList.add("itemType");
		ignoreFieldList.add("allowFav");
		ignoreFieldList.add("orderNumber");
		ignoreFieldList.add("responseReq");
		ignoreFieldList.add("pathway");
		ignoreFieldList.add("extAttributes");
		ignoreFieldList.add("userResponseValue");
		ignoreFieldList.add("hasPathway");
		ignoreFieldList.add("rootPathway");
		ignoreFieldList.add("pathwayFunc");
		ignoreFieldList.add("pathwayStatus");
		ignoreFieldList.add("dueTime");
		ignoreFieldList.add("sortOrder");
		ignoreFieldList.add("creationDate");
		ignoreFieldList.add("stateLog");
		ignoreFieldList.add("pathwayFuncReturn");
		ignoreFieldList.add("alertOrReminder");
		ignoreFieldList.add("showDueDay");
		ignoreFieldList.add("labels");
		ignoreFieldList.add("extUIAttributes");
		ignoreFieldList.add("dateEntered");
		ignoreFieldList.add("categoryType");
		ignoreFieldList.add("recurring");
		ignoreFieldList.add("recurringId");
		ignoreFieldList.add("recurringAttribute");
		ignoreFieldList.add("pathwayLog");
		ignoreFieldList.add("continuousTypeCheckout");
		ignoreFieldList.add("continuousManualInput");
		ignoreFieldList.add("metadataList");
		ignoreFieldList.add("notificationSettingList");
	}

	/**
	 * Hands out the static list itself, not a copy.
	 */
	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return ignoreFieldList;
	}

	/**
	 * Returns null when smartlist is null or any type other than SmartListInfo; a String id, for
	 * example, gives null.
	 */
	public SmartListInfo getSmartListInfo()
	{
		SmartListInfo output = null;
		if (smartlist instanceof SmartListInfo)
			output = (SmartListInfo) smartlist;
		return output;
	}
	/**
	 * A SmartListInfo gives its id field, a String is returned as is, and null or any other type
	 * gives an empty string. A SmartListInfo whose id is null still yields null.
	 */
	public String getSmartListID()
	{
		String strID = "";
		if (smartlist instanceof SmartListInfo)
			strID = ((SmartListInfo) smartlist).id;
		else if (smartlist instanceof String)
			strID = (String) smartlist;
		return strID;
	}

	public boolean isDone()
	{
		// The null check runs first, so an item with no state log reports false instead of
		// throwing. A value such as "DONE" does not match.
		return ((stateLog != null) && (stateLog.equals(ItemStateLog.DONE.getValue())));
	}

}
