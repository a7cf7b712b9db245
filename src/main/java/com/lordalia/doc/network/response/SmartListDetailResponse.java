/*
 * Maps a smartlist reply holding one smartlist record plus its item list, and checks whether the
 * call succeeded with items present.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SmartListDetailResponse extends BaseResponse implements ICrypto
{
	@SerializedName("smartlist")
	public SmartListResponse	smartList;

	@SerializedName("items")
	public ArrayList<ItemDetail>	items;

	@Override
	public void encrypt()
	{
		
		
	}

	@Override
	public void decrypt()
	{


		
		


	}
	
	/**
	 * True only when code is exactly "0" and items has at least one entry, so code "0" with a null
	 * or empty list gives false.
	 */
	public boolean isRequestCodeSuccessAndHaveData()
	{

		return  this.code.equals("0") && this.items != null && this.items.size() > 0;
	}

	@Override
	public ArrayList<String> getFieldsCryptoIgnore()
	{
		return null;
	}
}
