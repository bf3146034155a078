/*
 * Encodes bytes as standard Base64 through android.util.Base64 with NO_WRAP, so the output has no
 * line breaks.
 */
package com.drarono.autoknow.utils;

/**
 * Base64 of uploads, on android.util.Base64 (one line, no wrapping).
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
