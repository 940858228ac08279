package com.xr.mobile.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用退出管理
 */
public class AppManager {
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 结束本应用的所有任务（及其中的 Activity）
	 */
	public void appExit(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.AppTask task : am.getAppTasks()) {
			task.finishAndRemoveTask();
		}
	}
}
