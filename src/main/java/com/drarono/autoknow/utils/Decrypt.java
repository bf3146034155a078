/*
 * Decrypts text that arrives as Base64 using DES in ECB mode with PKCS5 padding and a fixed key.
 * The plain bytes are read back as UTF-8.
 */
package com.drarono.autoknow.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES decryption of replies that come encrypted; the server uses the same key.
 */
public class Decrypt {

	/**
	 * The key's ASCII bytes form the DES key. DESKeySpec uses only the first 8 bytes.
	 */
	private static final String KEY = "aK8nw#Q2";

	/** Base64 text of DES/ECB/PKCS5Padding ciphertext to UTF-8 text. */
	public static String DESDecrypt(String text) throws Exception {
		// With DEFAULT, line breaks in the Base64 text are accepted.
		byte[] data = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		// ECB takes no IV, so the only inputs are the ciphertext and the key.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("US-ASCII"))));
		// Wrong padding or a wrong key makes doFinal throw, and that exception passes to the
		// caller.
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
