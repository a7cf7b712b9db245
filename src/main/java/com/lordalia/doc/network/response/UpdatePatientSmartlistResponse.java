/*
 * Wraps one SmartListResponse in data, a field with no SerializedName annotation.
 */
package com.lordalia.doc.network.response;

public class UpdatePatientSmartlistResponse extends BaseResponse
{
	public SmartListResponse data;

	@Override
	public void encrypt()
	{
		
		
	}

	@Override
	public void decrypt()
	{
		
		
		
	}
}
