/*
 * Gson-mapped label attached to an item, with an id, the label text, a description and an int init
 * type.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemLabel implements ICrypto, Serializable
{
	@SerializedName("_id")
	public String id;

	@SerializedName("description")
	public String description;

	@SerializedName("label")
	public String label;

	@SerializedName("init_type")
	public int initType;

	public ItemLabel()
	{

	}

	/**
	 * Shared by all instances and holds only id, so getFieldsCryptoIgnore returns this same
	 * one-entry list every time.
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
