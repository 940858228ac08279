/*
 * Collects name, department, phone and an optional memo and posts them as a sign-up. When the
 * intent type is 3 it asks to join an association; otherwise it joins an activity. The member
 * profile is fetched on start only to pre-fill the phone field. The server reply is classified by
 * phrases in its text and either opens a success screen or shows a toast.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityBaoMingActivity extends BaseActivity {
	Context context;
	Member member;
	/**
	 * Intent extras, each defaulting to 0 when absent; type selects the endpoint and which id is
	 * sent.
	 */
	int type;
	int ass_id;
	int activity_id;
	EditText edit_name;//姓名
	EditText edit_dep;//院系
	EditText edit_phone;//手机号
	EditText eidt_memo;//备注
	Button btn_baoming;
	/**
	 * Forwarded unchanged to the success screen.
	 */
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_ass_member_baoming);
		setTitle("活动报名");
		loadMember();
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		ass_id = intent.getIntExtra("ass_id", 0);
		activity_id = intent.getIntExtra("activity_id", 0);
		message = intent.getStringExtra("msg");
		btn_baoming = (Button) findViewById(R.id.btn_baoming);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_dep = (EditText) findViewById(R.id.edit_dep);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		eidt_memo = (EditText) findViewById(R.id.eidt_memo);
		btn_baoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAdd();
			}
		});
	}

	private void checkAdd(){
		String name = edit_name.getText().toString();
		String dep = edit_dep.getText().toString();
		String phone = edit_phone.getText().toString();
		String memo = eidt_memo.getText().toString();
		if ("".equals(name)){
			UIHelper.ToastMessage(context,"请输入姓名");
		}else if ("".equals(dep)){
			UIHelper.ToastMessage(context,"请输入院系");
		}else if ("".equals(phone)){
			UIHelper.ToastMessage(context,"请输入手机号");
		}else if (memo!=null && memo.length()>200){
			UIHelper.ToastMessage(context,"备注长度超出200字");
		}else{
			Map<String, Object> parem = new HashMap<>();
			parem.put("name",name);
			parem.put("dep",dep);
			parem.put("phone",phone);
			parem.put("memo",memo);
			String url = null;
			// Association joins also send ass_id and live 0; any other type sends only
			// activity_id.
			if(type==3){// 加入请求
				parem.put("ass_id",ass_id);
				parem.put("live",0);
				url = URLs.ASS_ADD_MEMBER;
			}else {
			    parem.put("activity_id",activity_id);
				url = URLs.ASS_ADD_ACTIVITY_MEMBER;
			}
			HttpDataHelper.post(handler_http, url,parem);
		}
	}

	public void loadMember() {
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					JSONObject jsonData = (JSONObject) msg.obj;
					member = Member.parse(jsonData);
					edit_phone.setText(member.getMobile());
				} else if (msg.what == 0) {
					// 请求失败
					UIHelper.ToastMessage(context, "请求失败");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}

		};
		HttpDataHelper.get(mHandler, URLs.MEMBER_INFO + "?r=" + Math.random(), new HashMap<String, Object>());
	}
	/**
	 * Reads the reply text regardless of the message code, so any reply containing the
	 * join-success phrase counts as success.
	 */
	Handler handler_http = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj.toString().contains("申请加入成功")){
				Intent intent = new Intent(context,AssActivityBMSuccess.class);
				intent.putExtra("msg",message);
				startActivity(intent);
			}else if (msg.obj.toString().contains("请勿重复加入")){
				UIHelper.ToastMessage(context,"请勿重复报名");
			} else {
				// Any other reply is shown appended to the failure toast.
				UIHelper.ToastMessage(context,"报名失败!\n"+msg.obj.toString());
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
}
