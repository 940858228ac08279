/*
 * Two static toast helpers that differ only in duration, short or long; each shows its message
 * immediately.
 */
package com.xr.mobile.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示
 */
public final class UIHelper {

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastLongMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_LONG).show();
	}
}
