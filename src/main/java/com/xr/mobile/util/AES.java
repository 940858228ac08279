/*
 * Thin javax.crypto wrapper: encrypt and decrypt only pass their mode to doFinal, which builds a
 * fresh Cipher for every call.
 */
package com.xr.mobile.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密，密钥为 16 字节（AES-128）
 */
public class AES {

	public static byte[] encrypt(byte[] key, byte[] plain) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, key, plain);
	}

	public static byte[] decrypt(byte[] key, byte[] cipher) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, key, cipher);
	}

	private static byte[] doFinal(int mode, byte[] key, byte[] data) throws Exception {
		// A new Cipher per call keeps instances from being shared, since Cipher objects are not
		// thread-safe.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Key length selects the AES variant; any length other than 16, 24 or 32 bytes makes init
		// throw InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
