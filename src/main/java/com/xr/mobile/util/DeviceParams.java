/*
 * Static getters for the app's versionCode and the device model, SDK level and OS release read
 * from Build.
 */
package com.xr.mobile.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备与应用版本参数
 */
public class DeviceParams {

	/**
	 * 应用的 versionCode，取不到时为 0
	 */
	public static int appVersionCode(Context context) {
		try {
			// Flag 0 requests only basic package info, which already includes versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String buildSDK() {
		// SDK_INT is returned as text, e.g. 28 becomes "28".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String osVersion() {
		return Build.VERSION.RELEASE;
	}
}
