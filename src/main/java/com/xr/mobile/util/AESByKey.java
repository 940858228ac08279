/*
 * Encrypts UTF-8 text under a UTF-8 string key via AES and offers the uppercase hex form of the
 * bytes.
 */
package com.xr.mobile.util;

/**
 * 用字符串密钥做 AES 加密，结果以十六进制串交给门户服务器
 */
public class AESByKey {

	public static byte[] encrypt(String content, String key) throws Exception {
		// The key's UTF-8 bytes must have a valid AES length, e.g. 16 ASCII characters.
		return AES.encrypt(key.getBytes("UTF-8"), content.getBytes("UTF-8"));
	}

	public static String byte2hex(byte[] b) {
		return ToolString.byte2HexStr(b);
	}
}
