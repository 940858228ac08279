/*
 * Static string store over one private SharedPreferences file. get returns null for a missing key,
 * set writes one key, and del removes several keys in a single edit.
 */
package com.xr.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xr.mobile.application.CustomApplication;

/**
 * 持久保存的键值（cookie、登录用户信息等），放在 CustomApplication 的 SharedPreferences
 * "HuBeiZhangDa" 中：不在 getFilesDir() 下，所以“清除缓存”不会清掉登录信息。
 */
public class ToolProperties {

	private static SharedPreferences getSp() {
		return CustomApplication.getInstance().getSharedPreferences("HuBeiZhangDa", Context.MODE_PRIVATE);
	}

	public static String get(String key) {
		return getSp().getString(key, null);
	}

	public static void set(String key, String value) {
		// commit writes synchronously, blocking the calling thread until the file is saved.
		getSp().edit().putString(key, value).commit();
	}

	public static void del(String... keys) {
		SharedPreferences.Editor editor = getSp().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		// A single commit covers all keys, so del with no arguments still commits an empty edit.
		editor.commit();
	}
}
