/*
 * Gson-mapped bag of extended attributes that shape how an item is shown and answered: input
 * settings, yes/no texts and images, label and value display switches, quiz answers and messages,
 * list options, link preview data and device info. Most switches and sizes arrive as strings.
 * defValue and correctValue are Object, so the JSON can carry a string, number or other shape
 * there. Its ICrypto hook returns null instead of a list of field names.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemExtAttributesResponse implements ICrypto, Serializable
{
	@SerializedName("style")
	public String style;

	@SerializedName("title")
	public String title;

	@SerializedName("input_size")
	public String inputSize;

	@SerializedName("input_data_type")
	public String inputDataType;

	@SerializedName("input_unit")
	public String inputUnit;

	/**
	 * Gson keeps the JSON type here: a number comes back as a Double and an object as a map, so
	 * readers must check the type before casting.
	 */
	@SerializedName("def_value")
	public Object defValue;

	@SerializedName("res_req_msg")
	public String resReqMsg;

	@SerializedName("input_val")
	public String inputValue;

	@SerializedName("input_max_length")
	public String inputMaxLength;

	@SerializedName("yes_message")
	public String yesMessage;

	@SerializedName("no_message")
	public String noMessage;

	@SerializedName("yes_text")
	public String yesText;

	@SerializedName("no_text")
	public String noText;

	@SerializedName("yes_image")
	public String yesImage;

	@SerializedName("no_image")
	public String noImage;

	@SerializedName("url_desc")
	public String urlDesc;

	@SerializedName("show_all_labels")
	public String showAllLabels;

	@SerializedName("show_center_label")
	public String showCenterLabel;

	@SerializedName("show_all_values")
	public String showAllValues;

	@SerializedName("show_left_label")
	public String showLeftLabel;

	@SerializedName("show_right_label")
	public String showRightLabel;

	@SerializedName("show_interval_marker")
	public String showIntervalMarker;

	@SerializedName("hor_orientation")
	public String horOrientation;

	/**
	 * Typed like defValue, so a quiz answer may arrive as a string, a number or a list.
	 */
	@SerializedName("correct_val")
	public Object correctValue;

	@SerializedName("correct_msg")
	public String correctMessage;

	@SerializedName("incorrect_msg")
	public String incorrectMessage;


	/**
	 * ItemListValue.equals compares options by value ignoring case, so contains and indexOf on
	 * this list match that way.
	 */
	@SerializedName("list_value")
	public List<ItemListValue> valueList;

	@SerializedName("locate")
	public String locate;

	@SerializedName("alt_locate")
	public String altLocate;

	@SerializedName("embedded")
	public String embedded;

	@SerializedName("url")
	public String url;

	@SerializedName("site_name")
	public String siteName;

	@SerializedName("url_image")
	public String urlImage;

	/**
	 * Filled from a JSON array of strings.
	 */
	@SerializedName("og_attr")
	public String[] ogAttr;

	@SerializedName("length")
	public String length;

	@SerializedName("attr_type")
	public String attrType;

	@SerializedName("number_of_lines")
	public String numberOfLines;

	@SerializedName("content_type")
	public String contentType;

	@SerializedName("action_label")
	public String actionLabel;

	@SerializedName("item_type_label")
	public String itemTypeLabel;

	@SerializedName("device_info")
	public DeviceInfo deviceInfo;

	@SerializedName("input_placeholder_text")
	public String inputPlaceholderText;

	/**
	 * An int, unlike the string size fields above, and 0 when the key is missing.
	 */
	@SerializedName("input_number_lines")
	public int inputNumOfLines;

	/**
	 * Returns null rather than a list of field names.
	 */
	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}
}
