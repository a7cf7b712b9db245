/*
 * Maps a care-program reply: item details, the smartlist, a record id, ids of deleted programs,
 * raw change entries and saved programs. savedCPList nests further UserCareProgramResponse
 * objects, so one reply can carry several programs in this same shape.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserCareProgramResponse extends BaseResponse implements ICrypto
{
    @SerializedName("items")
    public List<ItemDetail>	itemList;

	@SerializedName("smartlist")
	public SmartListResponse	smartList;

	@SerializedName("db_record_id")
	public String dbRecordId;

	@SerializedName("deleted_info")
	public List<String> deletedCpIdList;

	@SerializedName("cp_changes")
	public List<Object> listCpChanges;

	@SerializedName("saved_info")
	public List<UserCareProgramResponse> savedCPList;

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
}
