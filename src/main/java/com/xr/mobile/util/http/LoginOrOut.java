/*
 * Sends a logout request to the portal URL while a loading dialog shows. When the string reply
 * arrives, it closes the dialog, marks the shared member as logged out and shows the reply as a
 * toast. Dialog and parameters sit in static fields, so a second call replaces the first call's
 * dialog and map.
 */
package com.xr.mobile.util.http;

import android.app.Dialog;
import android.content.Context;

import com.xr.mobile.entity.Member;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginOrOut {
	private static Dialog myDialog;
	private static Map<String, Object> params = null;
	private static String key;
	private static String password;
	private static String sKey1 = "YOUR_SECRET_KEY1";
	private static String sKey2 = "YOUR_SECRET_KEY2";
	private static String cSrc2 = "mima";
	private static String zhanghao = null;
	/**
	 * Public state shared across the app; this class changes only its logged-in flag.
	 */
	public static Member member = new Member();
	private static String clientip;
	private static String pwd;

	public static void User_Login_Out(final Context context,
			String clientip, String username) {

		myDialog = MMAlert.loading(context, "正在退出登录...");
		params = new HashMap<String, Object>();
		params.put("code", "6");
		params.put("username", username);
		params.put("clientip", clientip);
		HttpDataHelper.getJson2String(context, myDialog,
				URLs.PORTAL_URL, params,
				new HttpCallBack() {

					@Override
					public void callback(byte[] bytes) {

					}

					@Override
					public void callback(JSONObject json) {

					}

					@Override
					public void callback(String string) {
						// Only the string overload acts; a JSON or byte reply leaves the dialog
						// open and the member unchanged.
						myDialog.dismiss();
						member.setIsOrNot(false);
						System.err.println("---out-string--->>>" + string.toString());
						UIHelper.ToastLongMessage(context, string.toString());

					}

				});

	}
}
