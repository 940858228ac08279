// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page statistics are not collected.
package com.umeng.analytics;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
