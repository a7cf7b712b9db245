/*
 * Maps a sign-up reply: the user record arrives under the JSON key data and the login method under
 * login_by, and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SignUpResponse extends BaseResponse implements ICrypto
{
	@SerializedName("data")
	public UserResponse user;
	
	@SerializedName("login_by")
	public String loginBy;
	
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
