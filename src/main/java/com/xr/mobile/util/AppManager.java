/*
 * Singleton registered as activity lifecycle callbacks. Creation adds an activity to a list,
 * destruction removes it, and appExit finishes every activity still listed. Only the created and
 * destroyed callbacks do anything.
 */
package com.xr.mobile.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用退出管理：记下本应用打开着的 Activity（CustomApplication 注册），退出时全部结束
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
	private static AppManager instance = new AppManager();
	/**
	 * Holds strong references, so an activity stays listed until its onActivityDestroyed call.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 结束本应用所有的 Activity
	 */
	public void appExit(Context context) {
		// Iterates a copy so that any removal by onActivityDestroyed cannot disturb the loop with
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
