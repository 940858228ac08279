/*
 * Logs the device on and off a network portal and reports the outcome in a text view. onCreate
 * copies the client IP, key, account and password from the intent into static fields and the
 * shared static Member. It then shows a connecting message when type is 1 and a login is already
 * recorded, and otherwise calls User_Login_In. Login AES-encrypts the key and password, posts them
 * with code "8" and reads a '#'-separated reply. Logout sends code "6", clears the connected flags
 * and posts to mhandler to update the screen. Because the views are static, both static methods
 * write to the views of the most recently created instance.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;
import com.xr.mobile.util.AESByKey;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.UmengUtil;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetLoginOrOutActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so these values outlive the activity and are shared with the static login and logout
	 * methods.
	 */
	public static String clientip, keys, zhanghao, password;
	private static String key, pwd;
	private static Map<String, Object> params = null;
	private static Dialog myDialog;
	private static TextView tv;
	private static Button wifi_out_btn;
	/**
	 * Its IsOrNot flag records whether the last login succeeded; being static, it persists across
	 * instances.
	 */
	public static Member member = new Member();
	private static String sKey1 = "KEY1_PLACEHOLDER";
	private static String sKey2 = "KEY2_PLACEHOLDER";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_net);
		int type = getIntent().getIntExtra("type", 0);
		clientip = getIntent().getStringExtra("clientip");
		System.err.println("---clientip-net--->>>" + clientip);
		keys = getIntent().getStringExtra("Keys");
		zhanghao = getIntent().getStringExtra("zhanghao");
		password = getIntent().getStringExtra("password");
		findViewById(R.id.wifi_login_btn).setOnClickListener(this);
		wifi_out_btn = (Button)findViewById(R.id.wifi_out_btn);
		wifi_out_btn.setOnClickListener(this);
		tv = (TextView)findViewById(R.id.show_tv);
		
		member.setClientIp(clientip);
		member.setZhangHao(zhanghao);
		member.setMiMa(password);
		
		// A new login is skipped only when type is 1 and an earlier login set IsOrNot to true; a
		// null flag counts as not connected.
		if (member.getIsOrNot() != null && member.getIsOrNot() && type == 1) {
			tv.setText("连接中");
		} else {
			User_Login_In(this, clientip, keys, zhanghao, password);
		}
	}
	public static void User_Login_In(Context context, String clientip, String keys, String username, String password){
		try {
			// Each value is AES-encrypted with its own key and then hex-encoded. If encryption
			// throws, key and pwd keep their previous values and the request is still sent.
			key = AESByKey.byte2hex(AESByKey.encrypt(keys, sKey1));
			pwd = AESByKey.byte2hex(AESByKey.encrypt(password, sKey2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		myDialog = MMAlert.loading(context, "正在登录...");
		params = new HashMap<>();
		params.put("code", "8");
		params.put("username", username);
		params.put("clientip", clientip);
		params.put("clientType", "android");
		params.put("password", pwd);
		params.put("key", key);
		System.out.println("----------------------");
		HttpDataHelper.post2String(context, myDialog, URLs.HTTP + URLs.Portal, params, new HttpCallBack() {

			@Override
			public void callback(byte[] bytes) {
				// Byte and JSON replies are not expected from this request, so both show the retry
				// message.
				tv.setText("连接异常,请稍后重新连接");
			}

			@Override
			public void callback(String string) {
				 // The reply is split on '#', and a first part of "auth00" counts as success. For
				 // example, "auth00#x" sets URLs.NET and marks the member connected. Otherwise
				 // UmengUtil.getErrorCode maps the second part, or the only part when there is no
				 // '#', to a message.
				 String[] parts=string.toString().split("\\#");
		            System.err.println("---text---"+parts[0]);
		            if(parts[0].equals("auth00")){
		            	URLs.NET = true;
		            	URLs.ZHANGHAO = member.getZhangHao();
		            	tv.setText("连接成功");
		            	member.setIsOrNot(true);
		            }else{
		            	if(parts.length>1){
		            		tv.setText(UmengUtil.getErrorCode(parts[1].toString()));
		            	}else{
		            		tv.setText(UmengUtil.getErrorCode(parts[parts.length - 1].toString()));
		            	}
		            }
			}

			@Override
			public void callback(JSONObject jsonObject) {
				tv.setText("连接异常,请稍后重新连接");
				
			}
		});
	}
	public static void User_Login_Out(final Context context, String clientip, String username){
		myDialog = MMAlert.loading(context, "正在退出登录...");
		params = new HashMap<>();
		params.put("code", "6");
		params.put("username", username);
		params.put("clientip", clientip);
		try{
			HttpDataHelper.getJson2String(context, myDialog, URLs.HTTP + URLs.Portal, params, new HttpCallBack() {

				@Override
				public void callback(byte[] bytes) {
					
				}

				@Override
				public void callback(String string) {
					// Clears both the member flag and URLs.NET, so the next click on the button
					// finishes the activity instead of logging out again.
					myDialog.dismiss();
					member.setIsOrNot(false);
					URLs.NET = false;
					URLs.ZHANGHAO = null;
					// mhandler turns what == 1 into the logged-out text and relabels the button,
					// and clears the text for any other value.
					mhandler.sendEmptyMessage(1);
					UIHelper.ToastMessage(context, string.toString());
				}
				@Override
				public void callback(JSONObject jsonObject) {
				}
			});
		} catch(Exception ex){
			UIHelper.ToastMessage(context, "退出登录发生异常："+ex.toString());
		}
	}
	private static Handler mhandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
                   super.handleMessage(msg);
            if (msg.what==1) {
                tv.setText("退出成功");
                wifi_out_btn.setText("返回");
            }else{
                tv.setText("");
                }
    }	
	};
		
	private byte[] BYTES = new byte[0];
	private static Runnable mRunnable = new Runnable(){
		@Override
		public void run(){
			mhandler.sendEmptyMessage(1);
			}
		};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_out_btn:
			// Finishes when no login was ever recorded or the network flag is off; otherwise logs
			// out with the account stored in onCreate.
			if (member.getIsOrNot() == null || !URLs.NET) {
				finish();
			} else {
				try {
					User_Login_Out(this, clientip, zhanghao);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
}
