/*
 * Passes the bytes and flags straight to android.util.Base64 and returns the encoded text.
 */
package com.drarono.autoknow.utils;

/**
 * Base64 text of the RSA-encrypted login fields, on android.util.Base64.
 */
public class RSABase64 {

	public static String encodeToString(byte[] data, int flags) {
		return android.util.Base64.encodeToString(data, flags);
	}
}
