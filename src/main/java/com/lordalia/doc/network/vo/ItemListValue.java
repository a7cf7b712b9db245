/*
 * Gson-mapped option for list-style answers, with a value, display text, display image and a
 * selected flag.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemListValue implements ICrypto, Serializable
{

	@SerializedName("value")
	public String value;

	@SerializedName("display_text")
	public String displayText;

	@SerializedName("display_img")
	public String displayImg;
	
	@SerializedName("selected")
	public boolean isSelected;

	public ItemListValue()
	{
		isSelected = false;
	}

	/**
	 * Two options are equal when their value strings match ignoring case, so "Yes" equals "yes".
	 * An option whose value is null equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (value == null)
			return false;

		return value.equalsIgnoreCase(((ItemListValue) obj).value);
	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}

}
