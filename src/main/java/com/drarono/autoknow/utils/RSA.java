/*
 * Encrypts a short string with the embedded RSA public key and returns the raw ciphertext bytes,
 * which RSABase64 can turn into text.
 */
package com.drarono.autoknow.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the login fields with the service's public key (the server holds the private
 * key).
 */
public class RSA {

	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMY34dWMI60Uyts+Mmu2bSccAVGySu/TtfFmRQLd5n+mIUWYSBhdovsbW2Dy4pto9G5zbK0cOaCp/7eNrf89LMX61qRjA3KH2ndkMq5J1KUeLoOWecy0Vpuw2prQ3KhDVv0xmCjhEn0acAK44/sa8fYtiupGEiY4bD9esyQRdZpQIDAQAB";

	/** RSA/ECB/PKCS1Padding of the UTF-8 bytes of text. */
	public static byte[] encrypt(String text) throws Exception {
		// The key is decoded again on every call, as an X.509 public-key encoding, which is what
		// X509EncodedKeySpec expects.
		byte[] der = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding uses 11 bytes, so the UTF-8 text must be shorter than the key size
		// in bytes minus 11, or doFinal throws.
		return cipher.doFinal(text.getBytes("UTF-8"));
	}
}
