package com.solvoza.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's own file encoding: AES keyed from the int, as Base64 text. Any text gives 24 or more
 * characters, so a value encoded twice gives 44 or more; "" stays "".
 */
public class Utils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String L1Encrypt(String text, int key) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * "" for text that L1Encrypt did not make with this key.
	 */
	public static String L1Decrypt(String text, int key) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		try {
			byte[] data = Base64.decode(text.trim(), Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, int key) throws GeneralSecurityException {
		byte[] secret = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(UTF8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(secret, "AES"));
		return cipher;
	}
}
