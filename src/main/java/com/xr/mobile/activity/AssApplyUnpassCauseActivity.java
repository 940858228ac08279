/*
 * Collects a written reason why a review did not pass, for the item whose id arrives in the "a_id"
 * extra. Submitting posts that id and the text to the server. A reply whose content field matches
 * the expected string opens a non-cancelable dialog, and its button or background closes the
 * screen. A failed request shows a toast instead.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class AssApplyUnpassCauseActivity extends BaseActivity {
	@BindView(R.id.titleBack)ImageView titleBack;
	@BindView(R.id.titleText)TextView titleText;
	@BindView(R.id.ass_apply_unpass_cause)EditText assApplyUnpassCause;
	@BindView(R.id.ass_apply_unpass_cause_sub)Button assApplyUnpassCauseSub;
	@BindView(R.id.cause_text_num)TextView causeTextNum;
	String res;
	Context context;
	/**
	 * Defaults to 0 when the "a_id" extra is absent, and that 0 is still sent as the id.
	 */
	int activeId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_ass_apply_unpasscause, false, false);
		activeId = getIntent().getIntExtra("a_id", 0);
		// Binding follows setContentView and comes before titleText is used.
		ButterKnife.bind(this);
		initView();
		titleText.setText("活动审核");
	}
		public void initView(){
	}
	@OnClick({R.id.titleBack,R.id.ass_apply_unpass_cause_sub})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			finish();
			break;
		case R.id.ass_apply_unpass_cause_sub:
			res = assApplyUnpassCause.getText().toString();
			// Only an exactly empty string is rejected; input made only of spaces is still sent.
			if(res.equals("")){
			UIHelper.ToastMessage(this, "请输入审核不通过原因");
			}else{
			editUnPassMsg(res);	
		}
			break;
		default:
			break;
		}
	}
	/**
	 * 审核不通过原因上传
	 * @param mag
	 */
	private void editUnPassMsg(String mag) {
		Map<String, Object> parem = new HashMap<String, Object>();
		parem.put("id",activeId);
		parem.put("msg",mag);
		// The no-argument Handler attaches to the calling thread's looper, so on the UI thread the
		// reply is handled there and views can be touched. A what value of 1 is treated as
		// success, with msg.obj holding the JSON text.
		HttpDataHelper.post(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					JsonParser jp = new JsonParser();
					JsonElement je = jp.parse(msg.obj.toString());
					// toString on a JSON string primitive keeps its quotes, hence the escaped
					// quotes in the literal. Any other content value gives no feedback at all.
					if("\"修改成功\"".equals(je.getAsJsonObject().get("content").toString())){
						showDialog("提示","审核完毕");
					}
				}else{
					UIHelper.ToastMessage(context,"数据加载失败,"+msg.obj.toString());
				}
			}
		}, URLs.LOCAL_ASSACTIVE_UNPASSRESULT, parem);
	}
	/**
	 * Builds a custom dialog 80% of the screen width; for example, a 1080 px wide display gives
	 * int(0.8 × 1080) = 864 px.
	 */
	private void showDialog(String tittle , String text){
		WindowManager wm = getWindowManager();
		DisplayMetrics displayMetrics= new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int w = displayMetrics.widthPixels;
		int	h = displayMetrics.heightPixels;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
		// Back cannot dismiss the dialog, so only the two click listeners below can close it.
		loadingDialog.setCancelable(false);
		View layout = inflater.inflate(
				R.layout.cusdialog_applysuccess, null);
		loadingDialog.addContentView(layout, new LinearLayout.LayoutParams(
				(int) (0.8 * w), LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView title = (TextView) layout.findViewById(R.id.title);
			TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
			final Button apply_btn_pass_sub = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
			RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
			LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
			apply_btn_pass_sub.setVisibility(View.VISIBLE);
			success_tip.setVisibility(View.VISIBLE);
			title.setText(tittle);
			pop_text.setText(text);
		loadingDialog.show();
		apply_btn_pass_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both handlers finish the activity and dismiss the dialog, so either tap returns
				// to the previous screen.
				finish();
				loadingDialog.dismiss();
			}
		});
		applyRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				loadingDialog.dismiss();
			}
		});
	}
}
