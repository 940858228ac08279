/*
 * Signs a user in: once READ_PHONE_STATE is granted, it fetches a public key from the server,
 * RSA-encrypts the typed password with it, and posts the username with the ciphertext to the login
 * endpoint. The isLogin and isReg flags remember which button asked for the permission, so
 * onRequestPermissionsResult can resume either the login or the move to RegisterActivity. A
 * successful login stores the parsed Member in the application and replaces this screen with
 * MainActivity.
 */
package com.xr.mobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.UmengUtil;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.rsa.MyPublicKey;
import com.xr.mobile.util.rsa.RSA;
import com.xr.mobile.util.ui.UIHelper;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity implements android.view.View.OnClickListener {
	private EditText mUser, mPassword;
	private TextView forget, register;
	private Button loginSubmit;
	private Dialog myDialog;
	protected SharedPreferences sp;
	private PublicKey publicKey = null;
	/**
	 * Set in pairs by onClick so that exactly one is true after a button asks for permission.
	 */
	boolean isLogin = false;
	boolean isReg = false;

	/**
	 * Only this code is handled here; the location request from onCreate uses 0 and goes to the
	 * default branch.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_submit).setOnClickListener(this);
		mUser = (EditText) findViewById(R.id.login_et_username);
		mPassword = (EditText) findViewById(R.id.login_et_pass);
		sp = getSharedPreferences("HuBeiZhangDa", MODE_PRIVATE);
		// Resets the Memory flag to false each time this screen is created.
		sp.edit().putBoolean("Memory", false).commit();
		forget = (TextView) findViewById(R.id.login_forget);
		register = (TextView) findViewById(R.id.login_register);
		loginSubmit = (Button) findViewById(R.id.login_submit);

		register.setOnClickListener(this);
		forget.setOnClickListener(this);
		UmengUtil.requestPermissionIfDenied(Manifest.permission.ACCESS_COARSE_LOCATION, this, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			isLogin = true;
			isReg = false;
			// When the helper returns false the login starts at once; otherwise it resumes from
			// onRequestPermissionsResult after the grant.
			if(!UmengUtil.requestPermissionIfDenied(Manifest.permission.READ_PHONE_STATE, this, REQUEST_CODE_ASK_PERMISSIONS)){
				login_validate();
			}
			break;
		case R.id.login_forget:
			Intent forget = new Intent(this, FindPassActivity.class);
			startActivity(forget);
			break;
		case R.id.login_register:
			isReg = true;
			isLogin = false;
			if(!UmengUtil.requestPermissionIfDenied(Manifest.permission.READ_PHONE_STATE, this, REQUEST_CODE_ASK_PERMISSIONS)){
				Intent register = new Intent(this, RegisterActivity.class);
				startActivity(register);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads both fields as typed, with no empty check, and starts the key fetch; the plain
	 * password goes no further than getPublicKey's callback.
	 */
	public void login_validate() {
		final String username = mUser.getText().toString();
		final String pass = mPassword.getText().toString();
		getPublicKey(username, pass);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// An empty grantResults array means the request was cancelled, so it is treated
				// like a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(isLogin){
						login_validate();
					} else if(isReg){
						Intent register = new Intent(this, RegisterActivity.class);
						startActivity(register);
					}
				} else {
					Toast.makeText(this, "WRITE_CONTACTS Denied", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	/**
	 * A fresh key is fetched for every attempt, and the login request is sent only from its
	 * success callback, after the password has been encrypted with that key.
	 */
	private void getPublicKey(final String username, final String pass) {
		myDialog = MMAlert.loading(this, "安全检测中..");
		HttpDataHelper.get(this, myDialog, URLs.PUBLIC_KEY, new HashMap(), 2, new HttpCallBack() {
			@Override
			public void callback(JSONObject obj) {
				publicKey = new MyPublicKey(obj);
				String enPass = RSA.encrypt(publicKey, pass);
				loginValidate(username, enPass);
			}

			@Override
			public void callback(String errorMsg) {
			}

			@Override
			public void callback(byte[] bytes) {
			}
		});
	}

	/**
	 * pwd is already RSA ciphertext; username is sent as typed.
	 */
	private void loginValidate(String username, String pwd) {
		myDialog = MMAlert.loading(this, "正在登录..");
		Map params = new HashMap();
		params.put("username", username);
		params.put("password", pwd);
		System.err.println("---login--->" + ":" + URLs.LOGIN_VALIDATE_HTTP);
		HttpDataHelper.post(this, myDialog, URLs.LOGIN_VALIDATE_HTTP, params, new HttpCallBack() {
			@Override
			public void callback(JSONObject obj) {
				Member m = Member.parse(obj);
				CustomApplication.getInstance().saveMemberInfo(m);
				UIHelper.ToastMessage(LoginActivity.this, "登录成功");
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Finishing removes the login screen from the back stack, so Back from
				// MainActivity does not return here.
				finish();
			}

			@Override
			public void callback(String errorMsg) {

			}

			@Override
			public void callback(byte[] bytes) {

			}
		});
	}

}
