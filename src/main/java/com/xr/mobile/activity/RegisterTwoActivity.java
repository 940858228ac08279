/*
 * Second registration step: collects a password typed twice, a sex choice and a university picked
 * on another screen, then registers them with the phone number and device id passed in by the
 * previous screen. Submitting validates the inputs and requests a server public key. Only in that
 * key's callback is the password RSA-encrypted and the registration posted. On success the
 * returned member is saved in the application object and this screen is replaced by the main
 * screen.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.University;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.ToolString;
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

/**
 *@describle:注册第二步:提交密码、性别以及院校
 */
public class RegisterTwoActivity extends Activity {

	/** 请求码 */
	private final static int RESULT_FROM_CHOICE_UNIVERSITY = 1;
	
	/** 加载等待框 */
	private Dialog myDialog;
	
	/**
	 * Bound in onCreate. etUniversityName and etSex are written only by this class, from the
	 * picker result and the sex dialog.
	 */
	private EditText etUniversityName, etPass, etPassTwo, etSex;
	
	/** 当前院校 */
	private University currentUniversity = null;
	
	/** 手机号码 */
	private String phone = null;
	
	/** 公钥 */
	private PublicKey publicKey = null;
	
	/** 设备唯一标识码 */
	private String uuid = null;
	
	/**
	 * Index picked in the sex dialog, sent as-is in the registration. It stays 0, which the dialog
	 * labels male, until the user picks.
	 */
	private int sex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_two);
		
		//获取意图数据
		Intent fromIntent = this.getIntent();
		// Both extras are forwarded unchanged to the register request. A missing extra stays null.
		uuid = fromIntent.getStringExtra("uuid");
		phone = fromIntent.getStringExtra("phone");
		
		etUniversityName = (EditText) findViewById(R.id.register_et_university_name);
		etPass = (EditText) findViewById(R.id.register_et_pass);
		etPassTwo = (EditText) findViewById(R.id.register_et_pass_two);
		etSex = (EditText) findViewById(R.id.register_sex_name);
	}
	
	/**
	 * 跳转到院校选择界面
	 */
	public void get_university(View view) {
		Intent intent = new Intent(this,ChoiceUniversityActivity.class);
		startActivityForResult(intent, RESULT_FROM_CHOICE_UNIVERSITY);
	}
	
	public void choice_sex(View view) {
		// whichButton is the position picked in the update_sex_item array, so 0 sets the male
		// label and any other index sets the female one.
		MMAlert.showAlert(this, "修改性别",	getResources().getStringArray(R.array.update_sex_item), null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						sex = whichButton;
						if(whichButton == 0) {
							etSex.setText("性别(男)");
						} else {
							etSex.setText("性别(女)");
						}
					}
		});
	}
	
	/**
	 * 提交注册数据
	 */
	public void post_register_tow(View view) {
		
		UIHelper.ToastMessage(RegisterTwoActivity.this, "注册提交");
		
		String pass = etPass.getText().toString();
		String passTwo = etPassTwo.getText().toString();
		
		// 非空及密码格式验证
		if (!ToolString.isEmpty(pass) && ToolString.isPass(pass)) {
			if (!ToolString.isEmpty(passTwo) && ToolString.isPass(passTwo)) {
				
				if(!pass.equals(passTwo)) {
					UIHelper.ToastMessage(RegisterTwoActivity.this, "密码输入不一致");
					return;
				}
				
				if(currentUniversity == null) {
					UIHelper.ToastMessage(RegisterTwoActivity.this, "请选择院校");
					return;
				}
				
				getPublicKey(pass, phone, uuid, currentUniversity.getId());
				
			} else {
				UIHelper.ToastMessage(RegisterTwoActivity.this, "密码格式不正确");
			}
		} else {
			UIHelper.ToastMessage(RegisterTwoActivity.this, "密码格式不正确");
		}
		
		
		
	}
	
	/**
	 * 获取公钥
	 */
	private void getPublicKey(final String pass, final String phone, final String uuid, final Long universityId) {
		//显示加载框
		myDialog = MMAlert.loading(RegisterTwoActivity.this, "安全检测中..");
		// Registration starts from the JSON callback rather than after this call because register
		// needs publicKey set before it encrypts the password.
		HttpDataHelper.get(RegisterTwoActivity.this, myDialog, URLs.PUBLIC_KEY, new HashMap<String,Object>(),2,new HttpCallBack() {
			
			@Override
			public void callback(byte[] data) {
			}
			
			@Override
			public void callback(String result) {
			}
			
			@Override
			public void callback(JSONObject result) {
				publicKey = new MyPublicKey(result);
				
				//可以提交注册信息
				register(pass, phone, uuid, universityId);
			}
		});
	}
	
	
	/**
	 * 提交注册信息
	 */
	private void register(String pass, String phone, String uuid, Long universityId) {
		//显示加载框
		myDialog = MMAlert.loading(RegisterTwoActivity.this, "正在提交..");
		Map<String,Object> params = new HashMap<String,Object>();
		//加密
		pass = RSA.encrypt(publicKey, pass);
		params.put("pass", pass);
		params.put("phone", phone);
		// sex is read when the request is built, so a later change in the dialog does not affect a
		// request already sent.
		params.put("sex", sex);
		params.put("uuid", uuid);
		params.put("universityId",universityId);
		
		HttpDataHelper.post(RegisterTwoActivity.this, myDialog, URLs.REGISTER, params, new HttpCallBack() {
			
			@Override
			public void callback(byte[] data) {
			}
			
			@Override
			public void callback(String result) {
			}
			
			@Override
			public void callback(JSONObject result) {
				UIHelper.ToastMessage(RegisterTwoActivity.this, "注册成功");
				// The member is stored in the application before the main screen starts, and
				// finish removes this screen so Back does not return to it.
				Member member = Member.parse(result);
				CustomApplication.getInstance().saveMemberInfo(member);
				
				//跳转到主界面
				Intent intent = new Intent(RegisterTwoActivity.this,MainActivity.class);
				startActivity(intent);
				RegisterTwoActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker may return a null Intent, so returning early keeps data from being
		// read and keeps any university chosen before.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == RESULT_FROM_CHOICE_UNIVERSITY) {
			currentUniversity = (University)data.getSerializableExtra("entity");
			// A null entity leaves the name field unchanged, and the submit check still blocks
			// registration.
			if(currentUniversity != null) {
				etUniversityName.setText(currentUniversity.getName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
