/*
 * Lets a user sign on to or sign off from a network portal using two buttons. onCreate reads the
 * client IP, account and password from the launching intent into static fields and the shared
 * static member. It also builds the device's SystemInformation from the Wi-Fi IP and MAC. The
 * login button runs User_Login_In on a worker thread, which probes for a web redirect, builds a
 * PortalManager with the redirect's scheme, connects with the credentials and marks the member
 * signed in. The logout button calls User_Login_Out, which sends a code 6 request and clears that
 * flag when the server answers.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.WebRedirection;
import cn.com.seltevo.portal.client.support.PortalManager;
import cn.com.seltevo.portal.client.support.SystemInformation;
import cn.com.seltevo.portal.client.support.UserCredentials;
import cn.com.seltevo.portal.pojo.SessionResponse;
import cn.com.seltevo.portal.util.WebRedirectionDetector;

import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetLoginOrOut_SDK_Activity extends BaseActivity  implements
		View.OnClickListener {

	/**
	 * Shared by User_Login_Out and its string callback, which dismisses it; a second logout before
	 * the first answers replaces it.
	 */
	private static Dialog myDialog;
	/**
	 * Static, so every instance and the static logout path see the values from the most recent
	 * onCreate.
	 */
	public static String clientip, keys, zhanghao, password;
	private static Map<String, Object> params = null;

	/**
	 * onClick treats a null IsOrNot flag as never signed in; User_Login_In sets it true after
	 * connect and the logout callback sets it false.
	 */
	public static Member member = new Member();
	private static String sKey1 = "user@example.com";
	private static String sKey2 = "YOUR_KEY";
	private static String key, pwd;
 
	private SystemInformation clientInfo;
	private byte[] BYTES = new byte[0];
	private PortalManager portalManager = null;

 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the layout, so the Wi-Fi IP and MAC are captured once per screen;
		// User_Login_In reuses this object for every login.
		clientInfo = createClientInfo();
		setContentView(R.layout.fragment_net);
		clientip = getIntent().getStringExtra("clientip");
		System.err.println("---clientip-net--->>>"+clientip);
		keys = getIntent().getStringExtra("Keys");
		zhanghao = getIntent().getStringExtra("zhanghao");
		password = getIntent().getStringExtra("password");
		
		findViewById(R.id.wifi_login_btn).setOnClickListener(this);
		findViewById(R.id.wifi_out_btn).setOnClickListener(this);
		
		tv = (TextView) findViewById(R.id.show_tv);
		
		member.setClientIp(clientip);
		member.setZhangHao(zhanghao);
		member.setMiMa(password);
		
		if (member.getIsOrNot() ==null||!member.getIsOrNot()) {
		}
		
		
	}
	
	
	
	public void User_Login_In() {

		WebRedirection wr = null;
		try {
			String url = URLs.HTTP + URLs.Bas;
			// If probing throws or finds no redirect, wr stays null and the login stops before the
			// builder, so the connect step is never reached.
			wr = WebRedirectionDetector.probeWebRedirect(url);
		} catch (PortalException e) {
			e.getPortalError();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = null;
		if (wr != null) {
			wr.getScheme();
			wr.getWebRedirectUrl();
		} else {
			return;
		}
		try {
			System.out.println("inin>>>>>>>>>>>");
			// The scheme comes from the detected redirect; if build throws, portalManager keeps
			// its previous value (null on first use) and the connect block is skipped.
			portalManager = PortalManager.createBuilder()
					.setSystemInformation(clientInfo).setScheme(wr.getScheme())
					.build();
		} catch (PortalException e) {
			e.printStackTrace();
		}
		if (portalManager != null) {
			url = wr.getWebRedirectUrl();

			UserCredentials userCredentials = new UserCredentials();
			userCredentials.setUsername(zhanghao);
			userCredentials.setPassword(password);
			try {
				// connect does network work, which is why onClick calls this method off the UI
				// thread; the flag is set only when connect returns without a PortalException.
				SessionResponse response = this.portalManager.connect(userCredentials, url);
				member.setIsOrNot(true);

				// Uses the session context from the connect response; an exception here or in
				// checkAppUpdate happens after the flag is already true.
				this.portalManager.find(response.getSession()
						.getContext());

				this.portalManager.checkAppUpdate();

			} catch (PortalException e) {
				e.printStackTrace();
			}
		}

	}
	
	
	
	private SystemInformation createClientInfo() {
		SystemInformation clientInfo = new SystemInformation();
		clientInfo.setId("jportal");
		clientInfo.setIp(getLocalIpAddress());
		clientInfo.setMac(getWifiMacAddress());
		clientInfo.setOs("android");
		clientInfo.setVersion("1.0");
		clientInfo.setSharedSecret("YOUR_SHARED_SECRET");
		return clientInfo;
	}

	private String getLocalIpAddress() {
		String ip = "";
		try {
			WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
					+ ((ipAddress >> 16) & 0xFF) + "."
					+ ((ipAddress >> 24) & 0xFF);
		} catch (Exception ex) {
		}
		return ip;
	}

	private String getWifiMacAddress() {

		String mac = "";
		try {
			WifiManager wifiMan = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();

			if (wifiInfo != null) {
				// Turns colons into hyphens, e.g. aa:bb:cc:dd:ee:ff becomes aa-bb-cc-dd-ee-ff; if
				// getMacAddress returns null, the call throws and the catch leaves "".
				mac = wifiInfo.getMacAddress().replaceAll(":", "-");
			}
		} catch (Exception ex) {
		}
		return mac;
	}

 
	/**
	 * Any message clears the static tv assigned in onCreate; mRunnable sends message 1 to it.
	 */
	private static Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv.setText("");
		}

	};
	private static Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			mhandler.sendEmptyMessage(1);

		}
	};
	private static TextView tv;
 
	/**
	 * Static, so it can be called with any Context; it uses only its arguments plus the shared
	 * member, dialog and params.
	 */
	public static void User_Login_Out(final Context context, String clientip,
			String username) {

		myDialog = MMAlert.loading(context, "正在退出登录...");
		params = new HashMap<String, Object>();
		params.put("code", "6");
		params.put("username", username);
		params.put("clientip", clientip);
		// Only the String callback acts: it dismisses the dialog, sets the flag false and toasts
		// the reply text. JSON and byte replies leave the dialog open.
		HttpDataHelper.getJson2String(context,myDialog, URLs.PORTAL_URL,
				params, new HttpCallBack() {

					@Override
					public void callback(JSONObject data) {

					}


					@Override
					public void callback(byte[] data) {

					}

					@Override
					public void callback(String data) {

						myDialog.dismiss();
						member.setIsOrNot(false);
						
						UIHelper.ToastMessage(context, data.toString());
					}
				});

		

	}

	

 

	@Override
	public void onClick(View v) {
 
		switch (v.getId()) {
		case R.id.wifi_login_btn:
			// Runs on a new thread because Android rejects network I/O on the main thread; nothing
			// posts the result back to the UI.
			new Thread() {
				public void run() {
					User_Login_In();
				}
			}.start();
			break;
		case R.id.wifi_out_btn:
			// A null flag means no login yet in this process, so it warns and closes the screen;
			// true and false both go on to logout.
			if (member.getIsOrNot() ==null) {
				UIHelper.ToastLongMessage(getApplicationContext(), "请先登录!!!");
				this.finish();
				break;
			}else{
				User_Login_Out(this, clientip, zhanghao);
			}
			 
		}

	}
  
}
