/*
 * Maps an item-update reply whose data block carries the item's labels and modification date, with
 * getFieldsCryptoIgnore returning null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ItemLabel;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdatePatientSmartlistItemResponse extends BaseResponse implements ICrypto
{
	@SerializedName("data")
	public UpdateItemData data;

	@Override
	public void encrypt()
	{

		
		

	}

	@Override
	public void decrypt()
	{

		
		

	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}
	
	/**
	 * Non-static inner Serializable class, so each instance belongs to an enclosing response;
	 * labels stays null when the key is absent.
	 */
	public class UpdateItemData implements Serializable
	{
		@SerializedName("labels")
		public ArrayList<ItemLabel> labels;

		@SerializedName("modification_date")
		public String modificationDate;

	}

}
