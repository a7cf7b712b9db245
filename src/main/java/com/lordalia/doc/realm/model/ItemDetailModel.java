/*
 * Stores one care-program item as a Realm object, keeping each nested network value both as a JSON
 * string column and as a cached object field. makeData fills the model from a network ItemDetail
 * and serialises categories, attribute maps, pathways, labels, middle contents, notification
 * settings and recurring metadata with the Gson it is given; update copies most fields from
 * another model. Getters for nested values parse the JSON column on first use when the cached
 * field is empty, then keep the result. Query helpers read the item type, input data type, state
 * log, user response and per-day recurring metadata to decide completion, quiz correctness, yes/no
 * answers and device origin.
 */
package com.lordalia.doc.realm.model;

import android.text.Html;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.DocProviderNotification;
import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.network.vo.ItemExtAttributesResponse;
import com.lordalia.doc.network.vo.ItemExtUIAttributes;
import com.lordalia.doc.network.vo.ItemInputDataType;
import com.lordalia.doc.network.vo.ItemLabel;
import com.lordalia.doc.network.vo.ItemPathway;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.network.vo.MiddleContent;
import com.lordalia.doc.network.vo.NotificationSetting;
import com.lordalia.doc.network.vo.RecurringAttribute;
import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.network.vo.Score;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Realm entity that also implements IItemDetail and Serializable, so the same instance can be
 * stored, passed to item-detail consumers and put in a serialised bundle.
 */
@RealmClass
public class ItemDetailModel extends RealmObject implements IItemDetail, Serializable {

	/**
	 * Field-name strings for queries; each matches a member name below, so renaming one of those
	 * members means changing the constant too. FIELD_SL_ID names careProgramObjectId.
	 */
	public static final String FIELD_OBJECT_ID = "id";
	public static final String FIELD_SL_ID = "careProgramObjectId";
	public static final String FIELD_ITEM_ID = "itemId";
	public static final String FIELD_ITEM_TYPE = "itemType";

	public static final String FIELD_INPUT_DATA_TYPE = "inputDataType";
	public static final String FIELD_CONTINUOUS = "continuous";

	/**
	 * Primary key; equals compares this value ignoring case.
	 */
	@PrimaryKey
	private String id;  // Object id

	private String itemType;
	private String itemId;

	private String topContent;
	private String bottomContent;

	/**
	 * Filled from ItemDetail.getSmartListID() in makeData and queried through FIELD_SL_ID.
	 */
	private String careProgramObjectId;

	/**
	 * For continuous checkout items getSortOrder overwrites this with the subcategory's sortOrder
	 * plus orderNumber every time it is read.
	 */
	private float sortOrder;
	private float orderNumber = 0;

	private String categoryType;

	/**
	 * JSON columns for the three category objects; makeData writes "{}" when the source is null,
	 * which the lazy getters parse into an empty Category rather than null.
	 */
	private String categoryJson;
	private String subCategoryJson;
	private String sectionHeaderJson;

	/**
	 * Parsed caches of the JSON columns above; subCategoryObj and sectionHeaderObj are public, so
	 * code elsewhere can set them without touching their JSON.
	 */
	private Category categoryObj;
	public Category subCategoryObj;
	public Category sectionHeaderObj;

	private int dueDay;
	private String pathwayFunc;
	private boolean additional;
	private String dateEntered;
	private String modificationDate;

	private String pathwayListJson; // Pathway List

	/**
	 * Serialised form of pathwayLog, parsed back by getPathwayLog whenever the in-memory list is
	 * null or empty.
	 */
	private String pathwayLogJson;
	public ArrayList<Float> pathwayLog;

	public ArrayList<Float> docEnableRootList;
	public ArrayList<Float> docDisableRootList;
	public DocProviderNotification docProviderNotification;
	public Score score;

	private boolean hasPathway;
	private boolean rootPathway;
	private boolean pathwayStatus;

	private String description;
	private boolean searchable;
	private boolean allowFav;
	private String note;
	private String dueTime;
	private boolean responseReq;
	/**
	 * JSON array of MiddleContent, "[]" by default; getMiddleContents parses it lazily.
	 */
	private String middleContentListJson;
	private boolean isHeader;
	public String addLabel;
	private boolean continuousManualInput;

	/**
	 * Typed form of the item's extra attributes, built in makeData by a JSON round trip and
	 * otherwise parsed lazily from extAttributesJson.
	 */
	private ItemExtAttributesResponse extAttributes;

	/**
	 * Raw answer text: a plain value, a number that may contain commas, or for multi-select
	 * quizzes a JSON array of strings.
	 */
	private String userResponseValue;
	/**
	 * Compared case-insensitively against the ItemStateLog DONE, VIEWED and SKIPPED values.
	 */
	private String stateLog;

	private String extUIAttributesJson ;
	private ItemExtUIAttributes extUIAttributes;
	private String extAttributesJson ;
	private String alertOrReminder;
	private boolean showDueDay;

	/**
	 * Copied from extAttributes.inputDataType in makeData so queries and isDeviceItem can use it
	 * without parsing the attribute JSON.
	 */
	private String inputDataType;
	private boolean continuous;
	/**
	 * Positive values mark a continuous checkout reading: 1 means out of range and any other
	 * positive value means within range, as built in makeData; zero or less means an ordinary
	 * item.
	 */
	private int continuousTypeCheckout;

	// notification setting
	private String notificationSettingJson;
	/**
	 * Parsed list; its JSON column is written by makeData and re-read by
	 * getNotificationSettingList when the list is empty.
	 */
	public ArrayList<NotificationSetting> notificationSettingList;

	/**
	 * Recurring items keep per-day answers in metaDataList (JSON in metaDataJson), looked up by
	 * dueDay rather than through userResponseValue.
	 */
	private boolean recurring;
	private float recurringId;
	private String recurringAttributeJson;
	private RecurringAttribute recurringAttribute;
	private String metaDataJson;
	public List<RecurringMetaData> metaDataList;

	/**
	 * Labels are stored only as JSON by makeData; labelList is filled lazily by getLabelList.
	 */
	private String labelsJson;
	private ArrayList<ItemLabel> labelList;

	/**
	 * Copies the values of another model into this one; object and list fields are assigned by
	 * reference, so both models then share those instances. Fields not assigned here, such as
	 * showDueDay, labelsJson, labelList, pathwayLogJson, pathwayLog, recurringAttribute,
	 * recurringAttributeJson and position, keep this object's current values.
	 */
	public void update(ItemDetailModel obj) {
		this.id = obj.id;
		this.itemType = obj.itemType;
		this.itemId = obj.itemId;
		this.topContent = obj.topContent;
		this.bottomContent = obj.bottomContent;
		this.careProgramObjectId = obj.careProgramObjectId;
		this.sortOrder = obj.sortOrder;
		this.orderNumber = obj.orderNumber;
		this.categoryJson = obj.categoryJson;
		this.categoryObj = obj.categoryObj;

		this.subCategoryJson = obj.subCategoryJson;
		this.subCategoryObj = obj.subCategoryObj;
		this.categoryType = obj.categoryType;
		this.sectionHeaderJson = obj.sectionHeaderJson;
		this.sectionHeaderObj = obj.sectionHeaderObj;
		this.pathwayFunc = obj.pathwayFunc;
		this.dueDay = obj.dueDay;
		this.dueTime = obj.dueTime;
		this.additional = obj.additional;
		this.dateEntered = obj.dateEntered;
		this.modificationDate = obj.modificationDate;
		this.pathwayListJson = obj.pathwayListJson;
		this.pathway = obj.pathway;
		this.hasPathway = obj.hasPathway;
		this.rootPathway = obj.rootPathway;
		this.pathwayStatus = obj.pathwayStatus;
		this.description = obj.description;
		this.searchable = obj.searchable;
		this.allowFav = obj.allowFav;
		this.note = obj.note;
		this.responseReq = obj.responseReq;
		this.middleContentListJson = obj.middleContentListJson;
		this.middleContents = obj.middleContents;
		this.userResponseValue = obj.userResponseValue;
		this.stateLog = obj.stateLog;
		this.alertOrReminder = obj.alertOrReminder;
		this.extAttributes = obj.extAttributes;
		this.extAttributesJson = obj.extAttributesJson;
		this.extUIAttributes = obj.extUIAttributes;
		this.extUIAttributesJson = obj.extUIAttributesJson;
		this.inputDataType = obj.inputDataType;
		this.continuous = obj.continuous;
		this.continuousTypeCheckout = obj.continuousTypeCheckout;
		this.continuousManualInput = obj.continuousManualInput;
		this.notificationSettingJson = obj.notificationSettingJson;
		this.notificationSettingList = obj.notificationSettingList;

		this.recurring = obj.recurring;
		this.recurringId = obj.recurringId;
		this.metaDataJson = obj.metaDataJson;
		this.metaDataList = obj.metaDataList;
	}

	/**
	 * Fills the model from a network item: scalars are copied first, then each nested value gets a
	 * JSON column (default "{}" for objects and "[]" for lists when the source is null) plus, in
	 * most cases, a cached object. The order matters for checkout items, since the subcategory
	 * branch reads dateEntered and continuousTypeCheckout, which must already be copied.
	 */
	public void makeData(ItemDetail item, Gson gson) {
		id = item.id;
		itemId = item.itemId;
		itemType = item.itemType;
		topContent = item.topContent;
		bottomContent = item.bottomContent;
		careProgramObjectId = item.getSmartListID();
		sortOrder = item.sortOrder;
		orderNumber = item.orderNumber;
		pathwayLog = item.pathwayLog;
		pathwayFunc = item.pathwayFunc;
		dueDay = item.dueDay;
		dueTime = item.dueTime;
		additional = item.additional;
		dateEntered = item.dateEntered;
		modificationDate = item.modificationDate;
		hasPathway = item.hasPathway;
		rootPathway = item.rootPathway;
		pathwayStatus = item.pathwayStatus;
		description = item.description;
		searchable = item.searchable;
		allowFav = item.allowFav;
		note = item.note;
		responseReq = item.responseReq;
		userResponseValue = item.userResponseValue;
		stateLog = item.stateLog;
		showDueDay = item.showDueDay;
		categoryType = item.categoryType;
		alertOrReminder = item.alertOrReminder;
		continuousTypeCheckout = item.continuousTypeCheckout;
		continuousManualInput = item.continuousManualInput;
		notificationSettingList = item.notificationSettingList;
		// Gson serialises a null list as the text null, which getNotificationSettingList later
		// parses back to null.
		notificationSettingJson = gson.toJson(item.notificationSettingList);

		recurring = item.recurring;
		recurringId = item.recurringId;

		recurringAttribute = item.recurringAttribute;
		// Same as the notification list: a null metadata list becomes the text null, and
		// getMetaDataList parses that back to null.
		metaDataJson = gson.toJson(item.metadataList);
		metaDataList = item.metadataList;
		// With no recurring attribute the column holds "{}", so getRecurringAttribute returns an
		// empty RecurringAttribute object rather than null once the cached field is cleared.
		if(item.recurringAttribute!=null){
			recurringAttributeJson = gson.toJson(recurringAttribute);
		}else{
			recurringAttributeJson = "{}";
		}

		// categoryJson
		if (item.category == null) {
			this.categoryJson = "{}"; // Default
		} else {
			// A non-null category that is not a Category instance leaves both categoryJson and
			// categoryObj with whatever values they already had.
			if (item.category instanceof Category) {
				this.categoryJson = gson.toJson(item.category);
				this.categoryObj = ((Category) item.category).makeCopy();
			}
		}
		// subCategoryJson
		if (this.continuousTypeCheckout > 0) {
			String dataEnteredETU = DateTimeUtils.parseDateToString(dateEntered, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
					"h:mm:ss a", false);
			String continuousValue = "";
			if (continuousTypeCheckout == 1) {
				continuousValue = String.format("Out of range at %s", dataEnteredETU);
			} else {
				continuousValue = String.format("Value within range at %s", dataEnteredETU);
			}
			Category obj = new Category();
			// This branch needs item.subCategory to be non-null; only its id, sortOrder and
			// thumbnailIcon are carried into the new Category.
			obj.id = item.subCategory.id;
			obj.name = continuousValue;
			obj.sortOrder = item.subCategory.sortOrder;
			obj.thumbnailIcon = item.subCategory.thumbnailIcon;
			// Runs before serialisation, so both the stored JSON and the cached object are the
			// instance as left by CryptoHelper.deReflectionObject.
			CryptoHelper.deReflectionObject(obj, true);
			this.subCategoryJson = gson.toJson(obj);
			this.subCategoryObj = obj;
		} else {
			if (item.subCategory != null) {
				this.subCategoryJson = gson.toJson(item.subCategory);
				// The cache holds the result of makeCopy() instead of the network object itself;
				// the JSON is taken from the network object.
				this.subCategoryObj = ((Category) item.subCategory).makeCopy();
			} else {
				this.subCategoryJson = "{}"; // Default
			}
		}

		// sectionHeaderJson
		if (item.sectionHeader != null) {
			this.sectionHeaderJson = gson.toJson(item.sectionHeader);
			this.sectionHeaderObj = ((Category) item.sectionHeader).makeCopy();
		} else {
			this.sectionHeaderJson = "{}"; // Default
		}

		// extra
		if (item.extAttributes != null && item.extAttributes instanceof LinkedTreeMap) {
			this.extAttributesJson = gson.toJson(item.extAttributes);
			this.extAttributes = gson.fromJson(extAttributesJson, ItemExtAttributesResponse.class);
			this.inputDataType = extAttributes.inputDataType;
		} else {
			this.extAttributesJson = "{}";
		}

		// Same round trip for UI attributes; continuous is lifted into its own column only when
		// the map is present.
		if (item.extUIAttributes != null && item.extUIAttributes instanceof LinkedTreeMap) {
			this.extUIAttributesJson = gson.toJson(item.extUIAttributes);
			this.extUIAttributes = gson.fromJson(extUIAttributesJson, ItemExtUIAttributes.class);
			this.continuous = extUIAttributes.continuous;
		} else {
			this.extUIAttributesJson = "{}";
		}

		// pathwayListJson
		if (item.pathway != null) {
			// The cached list is a new ArrayList holding the same ItemPathway elements, so adding
			// or removing entries does not change the network item's list.
			this.pathwayListJson = gson.toJson(item.pathway);
			this.pathway = new ArrayList<>();
			this.pathway.addAll(item.pathway);
		} else {
			this.pathwayListJson = "[]"; // Default
		}
		// pathwayLogJson
		if (item.pathwayLog != null) {
			this.pathwayLogJson = gson.toJson(item.pathwayLog);
			this.pathwayLog = new ArrayList<>();
			this.pathwayLog.addAll(item.pathwayLog);
		} else {
			this.pathwayLogJson = "[]"; // Default
		}

		// labelsJson
		if (item.labelsList != null) {
			// labelList is not filled here; getLabelList parses this JSON when it is first needed.
			this.labelsJson = gson.toJson(item.labelsList);
		} else {
			this.labelsJson = "[]"; // Default
		}

		// middleContentListJson
		if (item.middleContents != null) {
			middleContentListJson = gson.toJson(item.middleContents);
			middleContents = new ArrayList<>();
			middleContents.addAll(item.middleContents);
		} else {
			middleContentListJson = "[]"; // Default
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Expects another ItemDetailModel and a non-null id on this object; the result depends
		// only on the ids, compared ignoring case.
		ItemDetailModel id2 = (ItemDetailModel) obj;
		if (id.equalsIgnoreCase(id2.id)) {
			return true;
		}
		return false;
	}

	/**
	 * Correct only when a correctValue exists, the user has answered, and the answer equals
	 * correctValue ignoring case, e.g. answer "b" against correctValue "B" gives true;
	 * correctValue is cast to String.
	 */
	public boolean isCorrectForSingleSelectQuiz() {
		// Quiz - Single Select
		if (getItemExtAttributes() != null && getItemExtAttributes().correctValue != null) {
			// User choose answer
			if (!Utils.isEmptyString(getUserResponseValue())) {
				String correctValue = ((String) getItemExtAttributes().correctValue);
				return getUserResponseValue().equalsIgnoreCase(correctValue);
			}
		}
		return false;
	}

	/**
	 * Order-insensitive, case-sensitive set match: correctValue must be a non-empty list and
	 * userResponseValue a JSON string array. With correct ["A","C"], "[\"C\",\"A\"]" is true,
	 * "[\"A\",\"A\"]" is false because C is missing, and "[\"A\",\"C\",\"D\"]" is false because
	 * the sizes differ.
	 */
	public boolean isCorrectForMultiSelectQuiz() {
		// Quiz - Multiple Select
		if (getItemExtAttributes() != null && getItemExtAttributes().correctValue != null) {
			if (!Utils.isEmptyString(getUserResponseValue())) {
				// Check correctValue is type Array
				if (getItemExtAttributes().correctValue instanceof Collection && !Utils.isEmptyList((List<String>) getItemExtAttributes().correctValue)) {
					List<String> correctValues = (List<String>)getItemExtAttributes().correctValue;
					Gson gsonParser = Constant.Gson();
					ArrayList<String> userResponseValue = gsonParser.fromJson(getUserResponseValue(), new TypeToken<ArrayList<String>>() {}.getType());
					if (userResponseValue.size() != correctValues.size()){
						return false;
					}else {
						for (String correctAnswer : correctValues) {
							if (!userResponseValue.contains(correctAnswer)) {
								return false;
							}
						}
						return true;
					}
				} else {
					return false;
				}
			}
			return false;
		}
		return false;
	}

	public void setHeader(boolean header) {
		isHeader = header;
	}

	/**
	 * Public list of pathway steps; it is not parsed back from pathwayListJson by any getter here,
	 * so it stays null unless makeData, update or setPathway set it.
	 */
	public ArrayList<ItemPathway> pathway;
	private ArrayList<MiddleContent> middleContents;

	/**
	 * Column value set in makeData; the isInputType* checks read extAttributes.inputDataType
	 * instead, so the two can differ if only one is changed.
	 */
	public String getInputDataType() {
		return inputDataType;
	}

	public void setInputDataType(String inputDataType) {
		this.inputDataType = inputDataType;
	}

	public String getAlertOrReminder() {
		return alertOrReminder;
	}

	public void setAlertOrReminder(String alertOrReminder) {
		this.alertOrReminder = alertOrReminder;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public int getContinuousTypeCheckout() {
		return continuousTypeCheckout;
	}

	public boolean isContinuousManualInput() {
		return continuousManualInput;
	}

	public void setContinuousManualInput(boolean continuousTypeManual) {
		this.continuousManualInput = continuousTypeManual;
	}

	public boolean isRoot() {
		return rootPathway;
	}

	public boolean isPathwayStatus() {
		return pathwayStatus;
	}

	public void setPathwayStatus(boolean pathwayStatus) {
		this.pathwayStatus = pathwayStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getItemType() {
		return itemType;
	}

	@Override
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	@Override
	public String getItemId() {
		return itemId;
	}

	@Override
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTopContent() {
		return topContent;
	}

	public void setTopContent(String xmlFormattedTopContent) {
		this.topContent = xmlFormattedTopContent;
	}

	@Override
	public String getBottomContent() {
		return bottomContent;
	}

	@Override
	public void setBottomContent(String bottomContent) {
		this.bottomContent = bottomContent;
	}

	@Override
	public String getCareProgramObjectId() {
		return careProgramObjectId;
	}

	public void setCareProgramObjectId(String careProgramObjectId) {
		this.careProgramObjectId = careProgramObjectId;
	}

	/**
	 * Writes the computed value back into sortOrder before returning it: a subcategory sortOrder
	 * of 3 and orderNumber 0.5 give 3.5. For checkout items getSubCategoryObj must return a
	 * non-null Category.
	 */
	public float getSortOrder() {
		// continuous checkout items sort by their subcategory's order plus their own order number
		if(continuousTypeCheckout>0){
			sortOrder = getSubCategoryObj().sortOrder+orderNumber;
		}
		return sortOrder;
	}
	/**
	 * int overload; setSortOrder(float) further down takes fractional values.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public float getOrderNumber() {
		return orderNumber;
	}
	/**
	 * int overload that sets orderNumber; setOrderNumber(float) further down keeps fractions.
	 */
	public void setOrderNumber(int sortOrder) {
		this.orderNumber = sortOrder;
	}

	public boolean isHeader() {
		return isHeader;
	}

	/**
	 * Returns topContent with HTML markup removed through Html.fromHtml; null or empty content
	 * gives "".
	 */
	public String getItemTrimHtml() {
		if (Utils.isEmptyString(topContent)) {
			return "";
		}
		return Html.fromHtml(topContent).toString();
	}

	public String getCategoryJson() {
		return categoryJson;
	}

	public void setCategoryJson(String categoryJson) {
		this.categoryJson = categoryJson;
	}

	/**
	 * Parses categoryJson only while the cache is null; a parse error is printed and null
	 * returned, and the next call tries again. The stored "{}" default yields an empty Category.
	 */
	public Category getCategoryObj() {
		if (this.categoryObj == null) {
			if (!Utils.isEmptyString(this.categoryJson)) {
				try {
					this.categoryObj = Constant.Gson().fromJson(this.categoryJson, Category.class);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return categoryObj;
	}

	public void setCategoryObj(Category category) {
		this.categoryObj = category;
	}

	public String getSubCategoryJson() {
		return subCategoryJson;
	}

	public void setSubCategoryJson(String subCategoryJson) {
		this.subCategoryJson = subCategoryJson;
	}

	/**
	 * Same lazy parse as getCategoryObj, from subCategoryJson; getSortOrder depends on this for
	 * checkout items.
	 */
	public Category getSubCategoryObj() {
		if (this.subCategoryObj == null) {
			if (!Utils.isEmptyString(this.subCategoryJson)) {
				try {
					this.subCategoryObj = Constant.Gson().fromJson(this.subCategoryJson, Category.class);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return subCategoryObj;
	}

	public void setSubCategoryObj(Category subCategoryObj) {
		this.subCategoryObj = subCategoryObj;
	}

	public String getSectionHeaderJson() {
		return sectionHeaderJson;
	}

	public void setSectionHeaderJson(String sectionHeaderJson) {
		this.sectionHeaderJson = sectionHeaderJson;
	}

	/**
	 * Same lazy parse as getCategoryObj, from sectionHeaderJson.
	 */
	public Category getSectionHeaderObj() {
		if (this.sectionHeaderObj == null) {
			if (!Utils.isEmptyString(this.sectionHeaderJson)) {
				try {
					this.sectionHeaderObj = Constant.Gson().fromJson(this.sectionHeaderJson, Category.class);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return sectionHeaderObj;
	}

	public void setSectionHeaderObj(Category sectionHeaderObj) {
		this.sectionHeaderObj = sectionHeaderObj;
	}

	public String getPathwayFunc() {
		return pathwayFunc;
	}

	public void setPathwayFunc(String pathwayFunc) {
		this.pathwayFunc = pathwayFunc;
	}

	public int getDueDay() {
		return dueDay;
	}

	public void setDueDay(int dueDay) {
		this.dueDay = dueDay;
	}

	public String getDueTime() {
		return dueTime;
	}

	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	public boolean isAdditional() {
		return additional;
	}

	public void setAdditional(boolean additional) {
		this.additional = additional;
	}

	public String getDateEntered() {
		return dateEntered;
	}

	public void setDateEntered(String dateEntered) {
		this.dateEntered = dateEntered;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getPathwayListJson() {
		return pathwayListJson;
	}

	public void setPathwayListJson(String pathwayListJson) {
		this.pathwayListJson = pathwayListJson;
	}

	public void setPathwayLogJson(String pathwayLogJson) {
		this.pathwayLogJson = pathwayLogJson;
	}

	/**
	 * Re-parses pathwayLogJson whenever the list is null or empty, not only when null; unlike the
	 * category getters there is no catch, so malformed JSON raises a Gson exception to the caller.
	 */
	public ArrayList<Float> getPathwayLog() {
		if (Utils.isEmptyList(this.pathwayLog)) {
			if (!Utils.isEmptyString(this.pathwayLogJson)) {
				this.pathwayLog = Constant.Gson().fromJson(this.pathwayLogJson, new TypeToken<ArrayList<Float>>() {}.getType());
			}
		}
		return pathwayLog;
	}

	public void setPathwayLog(ArrayList<Float> pathwayLog) {
		this.pathwayLog = pathwayLog;
	}

	/**
	 * Plain getter with no fallback to pathwayListJson.
	 */
	public ArrayList<ItemPathway> getPathway() {
		return pathway;
	}

	public void setPathway(ArrayList<ItemPathway> pathway) {
		this.pathway = pathway;
	}

	public boolean isHasPathway() {
		return hasPathway;
	}

	public void setHasPathway(boolean hasPathway) {
		this.hasPathway = hasPathway;
	}

	public boolean isRootPathway() {
		return rootPathway;
	}

	public void setRootPathway(boolean rootPathway) {
		this.rootPathway = rootPathway;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public boolean isAllowFav() {
		return allowFav;
	}

	public void setAllowFav(boolean allowFav) {
		this.allowFav = allowFav;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isResponseReq() {
		return responseReq;
	}

	public void setResponseReq(boolean responseReq) {
		this.responseReq = responseReq;
	}


	// Methods
	public boolean hasActionLabel() {
		// True only when the extra attributes parse to an object whose actionLabel is non-empty.
		return (getItemExtAttributes() != null && !Utils.isEmptyString(getItemExtAttributes().actionLabel));
	}

	/**
	 * Returns "" instead of null when there is no action label, so callers can display the result
	 * directly.
	 */
	public String getActionLabel() {
		if (getItemExtAttributes() != null && !Utils.isEmptyString(getItemExtAttributes().actionLabel)) {
			return getItemExtAttributes().actionLabel;
		} else {
			return "";
		}
	}

	public String getMiddleContentListJson() {
		return middleContentListJson;
	}

	public void setMiddleContentListJson(String middleContentListJson) {
		this.middleContentListJson = middleContentListJson;
	}

	/**
	 * Parses middleContentListJson while the cache is null; on a parse error the stack trace is
	 * printed and null is returned.
	 */
	public ArrayList<MiddleContent> getMiddleContents() {
		if (this.middleContents == null) {
			if (!Utils.isEmptyString(this.middleContentListJson)) {
				try {
					this.middleContents = Constant.Gson().fromJson(this.middleContentListJson, new TypeToken<List<MiddleContent>>() {}.getType());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return middleContents;
	}

	/**
	 * Joins every middle content value after CryptoHelper.decryptData, one per line: values a, b,
	 * c give "a\nb\nc" with no trailing newline. getMiddleContents must return a non-null list.
	 */
	public String getMiddleContent() {
		String content = "";
		ArrayList<MiddleContent> middleContents = getMiddleContents();
		for (int i=0; i<middleContents.size(); i++) {
			MiddleContent middleContent = middleContents.get(i);
			if(i==0){
				content += CryptoHelper.decryptData(middleContent.value);
			}else{
				content += "\n"+CryptoHelper.decryptData(middleContent.value);
			}
		}
		return content;
	}

	public void setMiddleContents(ArrayList<MiddleContent> middleContents) {
		this.middleContents = middleContents;
	}


	/**
	 * A null labelsJson yields an empty cached list; otherwise the JSON is parsed once and the
	 * cache is reused on later calls.
	 */
	public ArrayList<ItemLabel> getLabelList() {
		if(labelList==null){
			if(labelsJson!=null){
				labelList = Constant.Gson().fromJson(labelsJson, new TypeToken<List<ItemLabel>>() {}.getType());
			}else{
				labelList = new ArrayList<>();
			}
		}
		return labelList;
	}

	public void setLabelsJson(String labelsJson) {
		this.labelsJson = labelsJson;
	}

	public void setLabelList(ArrayList<ItemLabel> labelList) {
		this.labelList = labelList;
	}

	/**
	 * True when any label equals "learn" ignoring case; labels with a null text are skipped.
	 */
	public boolean hasLabelLearn() {
		for (ItemLabel itemLabel : getLabelList()) {
			if (itemLabel.label != null && itemLabel.label.equalsIgnoreCase("learn")) {
				return true;
			}
		}
		return false;
	}

	public String getStateLog() {
		return stateLog;
	}

	public void setStateLog(String stateLog) {
		this.stateLog = stateLog;
	}

	/**
	 * Each updater overwrites stateLog with one ItemStateLog value, so an item is at most one of
	 * done, viewed or skipped at a time.
	 */
	public void updateStateLogIsDone() {
		this.stateLog =ItemStateLog.DONE.getValue();
	}

	public void updateStateLogIsViewed() {
		this.stateLog =ItemStateLog.VIEWED.getValue();
	}

	public void updateStateLogIsSkipped() {
		this.stateLog =ItemStateLog.SKIPPED.getValue();
	}

	/**
	 * A null stateLog counts as none of done, viewed or skipped.
	 */
	public boolean isDone() {
		return stateLog != null && stateLog.equalsIgnoreCase(ItemStateLog.DONE.getValue());
	}

	public boolean isViewed() {
		return stateLog != null && stateLog.equalsIgnoreCase(ItemStateLog.VIEWED.getValue());
	}
	public boolean isSkipped() {
		return stateLog != null && stateLog.equalsIgnoreCase(ItemStateLog.SKIPPED.getValue());
	}

	public boolean isShowDueDay() {
		return showDueDay;
	}

	public String getUserResponseValue() {
		return userResponseValue;
	}
	/**
	 * Strips every comma and stores the stripped text back into userResponseValue before parsing,
	 * so "1,234.5" becomes 1234.5 and the field then holds "1234.5". A null value or non-numeric
	 * text throws.
	 */
	public float getUserResValueInNumber() {
		if(userResponseValue.contains(",")) {
			userResponseValue = userResponseValue.replaceAll(",", "");
		}
		return Float.valueOf(userResponseValue);
	}
	public void setUserResponseValue(String userResponseValue) {
		this.userResponseValue = userResponseValue;
	}
	public String getCategoryType() {
		return categoryType;
	}
	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	/**
	 * An item is a learn item when categoryType is "no_timeline", or when categoryType is null and
	 * the parsed category's type is "learn"; both comparisons ignore case.
	 */
	public boolean isItemLearn(){
		return (categoryType!=null && categoryType.equalsIgnoreCase("no_timeline")) || (categoryType==null && getCategoryObj()!=null && getCategoryObj().type!=null && getCategoryObj().type.equalsIgnoreCase("learn"));
	}

	@SuppressWarnings("unchecked")
	public void setExtUIAttributes(ItemExtUIAttributes extUIAttributes) {
		this.extUIAttributes = extUIAttributes;
	}

	/**
	 * Parses extUIAttributesJson while the cache is null and the JSON is non-null; "{}" yields an
	 * empty attributes object.
	 */
	public ItemExtUIAttributes getItemExtUIAttributes() {
		if (extUIAttributes == null) {
			if (this.extUIAttributesJson != null) {
				extUIAttributes = Constant.Gson().fromJson(extUIAttributesJson, ItemExtUIAttributes.class);
			}
		}
		return extUIAttributes;
	}

	// ItemExtAttributesResponse
	public void setExtAttributes(ItemExtAttributesResponse extAttributes) {
		this.extAttributes = extAttributes;
	}
	/**
	 * Parses extAttributesJson while the cache is null and the JSON is non-null; the "{}" default
	 * gives an empty object, so most callers get null only when the JSON itself is null.
	 */
	public ItemExtAttributesResponse getItemExtAttributes() {
		if (extAttributes == null) {
			if (this.extAttributesJson != null) {
				extAttributes = Constant.Gson().fromJson(extAttributesJson, ItemExtAttributesResponse.class);

			}
		}
		return extAttributes;
	}
	/**
	 * Held in memory only for callers; update and makeData never set it.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Goes through getPathwayLog, so it can trigger a JSON parse.
	 */
	public boolean isHasPathwayLog() {
		return !Utils.isEmptyList(getPathwayLog());
	}

	public void setSortOrder(float sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setOrderNumber(float orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setExtAttributesJson(String extAttributesJson) {
		this.extAttributesJson = extAttributesJson;
	}


	public boolean isRecurring() {
		return recurring;
	}

	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	public float getRecurringId() {
		return recurringId;
	}

	/**
	 * Same lazy logic as getItemExtAttributes, sharing the same cached field.
	 */
	public ItemExtAttributesResponse getExtAttributes() {
		if (extAttributes == null) {
			if (this.extAttributesJson != null) {
				extAttributes = Constant.Gson().fromJson(extAttributesJson, ItemExtAttributesResponse.class);
			}
		}
		return extAttributes;
	}

	public void setRecurringAttributeJson(String recurringAttributeJson) {
		this.recurringAttributeJson = recurringAttributeJson;
	}

	/**
	 * Parses recurringAttributeJson while the cache is null and the JSON is non-empty.
	 */
	public RecurringAttribute getRecurringAttribute() {
		if (recurringAttribute == null) {
			if (!Utils.isEmptyString(this.recurringAttributeJson)) {
				recurringAttribute = Constant.Gson().fromJson(this.recurringAttributeJson, RecurringAttribute.class);
			}
		}
		return recurringAttribute;
	}

	public void setRecurringAttribute(RecurringAttribute recurringAttribute) {
		this.recurringAttribute = recurringAttribute;
	}

	public String getMetaDataJson() {
		return metaDataJson;
	}

	public void setMetaDataJson(String metaDataJson) {
		this.metaDataJson = metaDataJson;
	}

	/**
	 * Re-parses metaDataJson whenever the list is null or empty; a null or "null" JSON leaves the
	 * list null.
	 */
	public List<RecurringMetaData> getMetaDataList() {
		if(Utils.isEmptyList(metaDataList)) {
			metaDataList = Constant.Gson().fromJson(metaDataJson, new TypeToken<List<RecurringMetaData>>() {
			}.getType());
		}
		return metaDataList;
	}

	public void setMetaDataList(List<RecurringMetaData> metaDataList) {
		this.metaDataList = metaDataList;
	}

	public String getNotificationSettingJson() {
    return notificationSettingJson;
	}

	public void setNotificationSettingJson(String notificationSettingJson) {
		this.notificationSettingJson = notificationSettingJson;
	}

	/**
	 * Re-parses only when the list is empty and the JSON is non-empty; a stored "null" parses to
	 * null.
	 */
	public ArrayList<NotificationSetting> getNotificationSettingList() {
		if(Utils.isEmptyList(notificationSettingList) && !Utils.isEmptyString(notificationSettingJson)){
			notificationSettingList = Constant.Gson().fromJson(notificationSettingJson,
					new TypeToken<List<NotificationSetting>>() {}.getType());
		}
		return notificationSettingList;
	}
	/**
	 * Compares alertOrReminder with "reminder" ignoring case; null means not a reminder.
	 */
	public boolean isReminder(){
    return alertOrReminder != null && alertOrReminder.equalsIgnoreCase("reminder");
	}

	/**
	 * These item type checks call equalsIgnoreCase on getItemType(), so itemType must be non-null.
	 */
	public boolean isItemTypeTextAction() {
		return getItemType().equalsIgnoreCase(ItemType.TEXT_ACTION.getValue());
	}

	public boolean isItemTypeURL() {
		return getItemType().equalsIgnoreCase(ItemType.URL.getValue());
	}

	public boolean isItemTypeYesNo() {
		return getItemType().equalsIgnoreCase(ItemType.YES_NO.getValue());
	}

	/**
	 * The input type checks read inputDataType from the parsed extra attributes, not from the
	 * inputDataType column, and return false when either is null.
	 */
	public boolean isInputTypeDateTime() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.DATE_AND_TIME.getValue())));
	}

	public boolean isInputTypeDate() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.DATE.getValue())));
	}

	/**
	 * Uses the inputDataType column and matches it, ignoring case, against a fixed set of
	 * measurement names.
	 */
	public boolean isDeviceItem(){
		return (this.inputDataType != null && (this.inputDataType.equalsIgnoreCase("heart rate")
				|| this.inputDataType.equalsIgnoreCase("steps count") || this.inputDataType.equalsIgnoreCase("blood glucose")
				|| this.inputDataType.equalsIgnoreCase("blood pressure") || this.inputDataType.equalsIgnoreCase("weight")
				|| this.inputDataType.equalsIgnoreCase("height") || this.inputDataType.equalsIgnoreCase("oxygen saturation")
				|| this.inputDataType.equalsIgnoreCase("body temperature") || this.inputDataType.equalsIgnoreCase("body fat percentage")
				|| this.inputDataType.equalsIgnoreCase("steps count") || this.inputDataType.equalsIgnoreCase("lean body mass")
				|| this.inputDataType.equalsIgnoreCase("perfusion index")));
	}

	public boolean isInputTypeHeartRate() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.HEART_RATE.getValue())));
	}

	public boolean isInputTypeStepCount() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.STEPS_COUNT.getValue())));
	}

	public boolean isInputTypeBloodPressure() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.BLOOD_PRESSURE.getValue())));
	}

	public boolean isInputTypeBloodGlucose() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.BLOOD_GLUCOSE.getValue())));
	}

	public boolean isInputTypeOxygenSaturation() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.OXYGEN_SATURATION.getValue())));
	}

	public boolean isInputTypeBodyTemperature() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.BODY_TEMP.getValue())));
	}

	public boolean isInputTypeBodyFat() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.BODY_FAT.getValue())));
	}

	public boolean isInputTypeBodyMuscle() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.BODY_MUSCLE.getValue())));
	}

	public boolean isInputTypeNumber() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.NUMBER.getValue())));
	}

	public boolean isInputTypeWeight() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.WEIGHT.getValue())));
	}

	public boolean isInputTypeHeight() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.HEIGHT.getValue())));
	}

	public boolean isInputTypePerfusionIndex() {
		return (getItemExtAttributes() != null && (getItemExtAttributes().inputDataType != null && getItemExtAttributes().inputDataType.equalsIgnoreCase(ItemInputDataType.PERFUSION_INDEX.getValue())));
	}

	/**
	 * Matches the stored response against the configured yes text ignoring case; a null response
	 * or missing yesText gives false.
	 */
	public boolean isYesValue() {
		return (getUserResponseValue() != null && (getItemExtAttributes() != null && (getItemExtAttributes().yesText != null && getItemExtAttributes().yesText.equalsIgnoreCase(getUserResponseValue()))));
	}

	public boolean isNoValue() {
		return (getUserResponseValue() != null && (getItemExtAttributes() != null && (getItemExtAttributes().noText != null && getItemExtAttributes().noText.equalsIgnoreCase(getUserResponseValue()))));
	}

	/**
	 * Overloads that test a supplied response instead of the stored one; a null argument gives
	 * false because equalsIgnoreCase(null) is false.
	 */
	public boolean isYesValue(String userResponseValue) {
		return (getItemExtAttributes() != null && (getItemExtAttributes().yesText != null && getItemExtAttributes().yesText.equalsIgnoreCase(userResponseValue)));
	}

	public boolean isNoValue(String userResponseValue) {
		return (getItemExtAttributes() != null && (getItemExtAttributes().noText != null && getItemExtAttributes().noText.equalsIgnoreCase(userResponseValue)));
	}


    /**
     * Requires both a non-empty response and a DONE state log; an answer on a viewed or skipped
     * item does not count.
     */
    public boolean isHasUserResponseValue() {
    	return !Utils.isEmptyString(getUserResponseValue()) && isDone();
	}

	/**
	 * Continuous items never report a response; recurring items check metadata for the given day,
	 * others the single stored response.
	 */
	public boolean isHasUserResponseValue(int dueDay) {
    	if(isContinuous()) return false;
    	if(isRecurring()) {
    		return metaDataHasValueForDay(dueDay);
		}else{
    		return isHasUserResponseValue();
		}
	}

	/**
	 * True when any metadata entry for the day is marked done or holds a non-empty value.
	 */
	public boolean metaDataHasValueForDay(int dueDay) {
		if (Utils.isEmptyList(getMetaDataList())) return false;
		for (RecurringMetaData recurringMetaData : getMetaDataList()) {
			if (recurringMetaData.dueDay == dueDay) {
				if (recurringMetaData.isDone() || !Utils.isEmptyString(recurringMetaData.value)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Counts a day as completed only when an entry for it has a value other than "skipped" (case
	 * ignored); the done flag is not consulted, so an entry marked done with an empty value gives
	 * false.
	 */
	public boolean metaDataIsCompletedForDay(int dueDay) {
		if (Utils.isEmptyList(getMetaDataList())) return false;
		for (RecurringMetaData recurringMetaData : getMetaDataList()) {
			if (recurringMetaData.dueDay == dueDay) {
				if (!Utils.isEmptyString(recurringMetaData.value) && !recurringMetaData.value.equalsIgnoreCase("skipped")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Reads metaDataList directly rather than through getMetaDataList, so it finds nothing until
	 * the list has been loaded; the methods in this class call getMetaDataList or
	 * metaDataHasValueForDay first. Returns the first entry with the day.
	 */
	public RecurringMetaData getMetaDataRecurringItemByDueDay(int dueDay) {
    	if(Utils.isEmptyList(metaDataList)) return null;
    	for(RecurringMetaData obj : metaDataList) {
				if (obj.dueDay == dueDay) {
					return obj;
				}
		}
    	return null;
	}

	/**
	 * A null or empty list is ignored, so this cannot clear the metadata; otherwise the list and
	 * its JSON column are replaced together.
	 */
	public void updateMetaData(List<RecurringMetaData> metaList) {
    	if(Utils.isEmptyList(metaList)) return;
    	metaDataList = metaList;
    	this.metaDataJson = Constant.Gson().toJson(metaDataList);
	}

	/**
	 * Replaces the entry keyed by the dueDay argument, or appends when none exists, then rewrites
	 * metaDataJson. A replaced entry moves to the end: entries for days 1, 2 and 3 updated for day
	 * 2 end up ordered 1, 3, 2. The new entry's own dueDay is not checked against the argument.
	 */
	public void updateMetaData(RecurringMetaData recurringMetaData, int dueDay) {
    	if(recurringMetaData==null) return;
    	if(Utils.isEmptyList(getMetaDataList())){
    		metaDataList = new ArrayList<>();
    		metaDataList.add(recurringMetaData);
		}else{
    		RecurringMetaData existObj = getMetaDataRecurringItemByDueDay(dueDay);
    		if(existObj!=null){
    			metaDataList.remove(existObj);
    			metaDataList.add(recurringMetaData);
			}else{
    			metaDataList.add(recurringMetaData);
			}
		}
    	this.metaDataJson = Constant.Gson().toJson(metaDataList);
	}

	/**
	 * True when the day's entry is skipped or has a value; getMetaDataList runs first so the
	 * by-day lookup sees the parsed list.
	 */
	public boolean isDoneOrSkipped(int dueDay) {
		if (Utils.isEmptyList(getMetaDataList())) return false;
		RecurringMetaData obj = getMetaDataRecurringItemByDueDay(dueDay);
		if(obj!=null && (obj.isSkipped() || obj.hasValue())){
          return true;
		}
		return false;
	}

	/**
	 * Returns the first non-empty value recorded for the day, or "" when there is none, so callers
	 * never receive null from this path.
	 */
	public String getUserResValForRecurringItem(int dueDay) {
		if (!Utils.isEmptyList(getMetaDataList())) {
			for (RecurringMetaData recurringMetaData : getMetaDataList()) {
				if (recurringMetaData.dueDay == dueDay) {
					if (!Utils.isEmptyString(recurringMetaData.value)) {
						return recurringMetaData.value;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Continuous items give "", recurring items their per-day value, and others the stored
	 * response, which may be null.
	 */
	public String getUserResponseValueOfItem(int dueDay) {
		if(isContinuous()) return "";
		if(isRecurring()) {
			return getUserResValForRecurringItem(dueDay);
		}else {
			return getUserResponseValue();
		}
	}

	/**
	 * getExtAttributes must return non-null, which holds whenever extAttributesJson is set.
	 */
	public DeviceInfo getDeviceInfo() {
		return getExtAttributes().deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		getExtAttributes().deviceInfo = deviceInfo;
	}

	/**
	 * Parses the modification date with the same ISO-style pattern makeData uses for dateEntered.
	 */
	public Date getModificationDateOfItem() {
		Date date = DateTimeUtils.parseDate(getModificationDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
		return date;
	}

	/**
	 * For a recurring item with data for the day, the metadata entry's device info wins;
	 * metaDataHasValueForDay loads the list first, so the following lookup finds that entry.
	 * Otherwise the device info comes from the extra attributes.
	 */
	public DeviceInfo getDeviceInfoForItem(int dueDay) {
		if(isContinuous()) return null;
		if(isRecurring() &&  metaDataHasValueForDay(dueDay)){
			RecurringMetaData obj = getMetaDataRecurringItemByDueDay(dueDay);
			return obj.deviceInfo;
		}
		return getExtAttributes().deviceInfo;
	}

	/**
	 * Always returns null, typed as a list of models.
	 */
	public static List<ItemDetailModel> nullArray() {
		return null;
	}

	/**
	 * Always returns null, typed as a single model.
	 */
	public static ItemDetailModel nullObject() {
		return null;
	}
}
