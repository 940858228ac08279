// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): there is no update service, so every check
// answers "no update" (status 1), later on the main thread as the SDK does, to the listener set by then.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	/**
	 * Unlike the Umeng SDK, this opens no update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
