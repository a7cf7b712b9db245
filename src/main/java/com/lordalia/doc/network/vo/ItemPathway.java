/*
 * Gson-mapped pathway rule on an item, holding the rule text, its id, a target number and a path
 * type.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemPathway implements ICrypto, Serializable
{
	@SerializedName("rule")
	public String rule;

    @SerializedName("_id")
	public String id;
    
	@SerializedName("target_number")
	public int targetNumber;
	
	@SerializedName("path_type")
	public String pathType;

	public ItemPathway()
	{

	}

	/**
	 * Compares only the rule strings, ignoring case. Two pathways with different ids, targets or
	 * path types but the same rule are therefore equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return rule.equalsIgnoreCase(((ItemPathway)obj).rule);
	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}
}
