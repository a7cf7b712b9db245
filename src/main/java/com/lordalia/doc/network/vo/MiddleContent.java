/*
 * Gson-mapped content entry of an item, with a note, label, value, favourite flag, address and
 * coordinates, last update, photo and answer id. Its got_it flag is kept as a private string and
 * read through gotIt().
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MiddleContent implements ICrypto, Serializable
{

	@SerializedName("_id")
	public String id;

	@SerializedName("note")
	public String note;

	@SerializedName("label")
	public String label;

	@SerializedName("value")
	public String value;

	@SerializedName("is_favorite")
	public boolean isFavorite;

	@SerializedName("address")
	public String address;

	/**
	 * Coordinates are strings, so any maths needs an explicit parse.
	 */
	@SerializedName("longitude")
	public String longitude;

	@SerializedName("latitude")
	public String latitude;

	@SerializedName("last_updated")
	public String lastUpdated;

	/**
	 * Private, so reads go through gotIt(), which turns the string into a boolean.
	 */
	@SerializedName("got_it")
	private String gotIt;

	@SerializedName("photo")
	public String photo;

	@SerializedName("answer_id")
	public String answerId;

	public boolean gotIt()
	{
		// Calling equalsIgnoreCase on the literal makes a null field give false instead of
		// throwing. "YES" gives true, while "no" or "true" gives false.
		return "yes".equalsIgnoreCase(gotIt);
	}

	/**
	 * Static and shared by all instances; only id is listed.
	 */
	static ArrayList<String> ignoreFieldList = new ArrayList<String>();

	static
	{
		ignoreFieldList.add("id");
	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return ignoreFieldList;
	}

}
