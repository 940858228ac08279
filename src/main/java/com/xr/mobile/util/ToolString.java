/*
 * Static string helpers: URL building via HttpDataHelper, MD5 and hex encoding, blank and format
 * checks, lenient long parsing, and half-width to full-width conversion.
 */
package com.xr.mobile.util;

import com.xr.mobile.util.http.HttpDataHelper;

import java.security.MessageDigest;
import java.util.Map;

/**
 * 字符串工具类
 */
public class ToolString {

	/**
	 * 拼接URL地址，params 为 null 时原样返回
	 */
	public static String makeURL(String url, Map<String, Object> params) {
		if (params == null)
			return url;
		return HttpDataHelper._MakeURL(url, params);
	}

	/**
	 * MD5 十六进制串，用作缓存文件名
	 */
	public static String toMD5(String str) {
		try {
			// MD5 yields 16 bytes, so the result is always 32 uppercase hex characters.
			return byte2HexStr(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			// Wraps the checked exceptions as unchecked; MD5 and UTF-8 are both required on every
			// Java platform.
			throw new RuntimeException(e);
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 密码格式：6-16 位非空白字符
	 */
	public static boolean isPass(String pass) {
		return pass != null && pass.matches("\\S{6,16}");
	}

	/**
	 * 手机号码：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobile) {
		// The second digit must be 3 to 9, e.g. "13812345678" passes while "12812345678" fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 转为 long，null、"null" 或无法解析时为 0
	 */
	public static long toLong(String str) {
		try {
			// Any parse failure, including overflow past Long.MAX_VALUE, returns 0, so 0 is
			// ambiguous with a real zero.
			return Long.parseLong(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字节数组转十六进制串（大写）
	 */
	public static String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Masking with 0xff avoids sign extension, e.g. byte -1 prints as FF.
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 半角转全角
	 */
	public static String ToSBC(String input) {
		// A null input throws NullPointerException here.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				// Space is not in the offset range below, so it maps separately to the ideographic
				// space U+3000.
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is 0xFEE0, the offset from ASCII 33-126 into the full-width block, e.g.
				// 'A' (65) becomes 65313.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
