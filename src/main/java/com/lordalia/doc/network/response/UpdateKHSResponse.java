package com.lordalia.doc.network.response;

/**
 * Reuses SignUpAndSignInResponse unchanged, adding no fields or methods of its own.
 */
public class UpdateKHSResponse extends SignUpAndSignInResponse
{
	
}
