/*
 * Adds no fields to BaseResponse, overriding only encrypt and decrypt.
 */
package com.lordalia.doc.network.response;

public class UpdateUserInfoResponse extends BaseResponse
{

	@Override
	public void encrypt()
	{
		

	}

	@Override
	public void decrypt()
	{
		

	}

}
