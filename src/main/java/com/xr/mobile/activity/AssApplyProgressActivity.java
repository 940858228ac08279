/*
 * Shows a four-step review progress bar for one application, driven by a status code and a reason
 * text taken from the launching intent. onCreate reads the extras and hands the code to initView,
 * which picks a highlight pattern and adjusts the result and message texts. getApplyState applies
 * that pattern by colouring circles, connector lines and step labels blue. The back button closes
 * the screen.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.university.R;

public class AssApplyProgressActivity extends BaseActivity {
	@BindView(R.id.titleBack)ImageView titleBack;
	@BindView(R.id.titleText)TextView titleText;
	@BindView(R.id.ass_cor_1)ImageView assCor1;
	@BindView(R.id.ass_line_1)View assLine1;
	@BindView(R.id.progress_1)LinearLayout progress1;
	@BindView(R.id.ass_tv_apply_submit)TextView assTvApplySubmit;
	@BindView(R.id.ass_line_2_left)View assLine2Left;
	@BindView(R.id.ass_cor_2)ImageView assCor2;
	@BindView(R.id.ass_line_2_right)View assLine2Right;
	@BindView(R.id.progress_2)LinearLayout progress2;
	@BindView(R.id.ass_tv_asser_submit)TextView assTvAsserSubmit;
	@BindView(R.id.ass_line_3_left)View assLine3Left;
	@BindView(R.id.ass_cor_3)ImageView assCor3;
	@BindView(R.id.ass_line_3_right)View assLine3Right;
	@BindView(R.id.progress_3)LinearLayout progress3;
	@BindView(R.id.ass_tv_system_submit)TextView assTvSystemSubmit;
	@BindView(R.id.ass_line_4_left)View assLine4Left;
	@BindView(R.id.ass_cor_4)ImageView assCor4;
	@BindView(R.id.progress_4)LinearLayout progress4;
	@BindView(R.id.ass_tv_apply_result)TextView assTvApplyResult;
	@BindView(R.id.apply_return_msg)	TextView applyReturnMsg;
	/**
	 * Status code from the "pro_id" extra. It defaults to 0 when the extra is absent, so a missing
	 * extra renders the same as code 0.
	 */
	int proId;
	/**
	 * Reason text from the "msg" extra. If that extra is absent it is null, and Java string
	 * concatenation in the -2 and -1 cases then shows the literal text "null".
	 */
	String unpass_msg;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_apply_progress, false, false);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout; every bound field stays null before this call.
		ButterKnife.bind(this);
		titleText.setText("审核进度");
		proId = getIntent().getIntExtra("pro_id",0);
		unpass_msg = getIntent().getStringExtra("msg");
		// Runs only after binding, because initView writes to the bound views.
		initView(proId);
	}
	public void initView(int proId){
		switch (proId) {
		// Lights everything up to and including the step 3 circle; step 4 stays grey while its
		// label and the reason text change.
		case -2:
			getApplyState(1, 1, 1, 1, 1, 1, 1, 0, 0, 0);
			assTvApplyResult.setText("审核未通过");
			applyReturnMsg.setVisibility(View.VISIBLE);
			applyReturnMsg.setText("失败原因："+unpass_msg);
			break;
		// Lights up to the step 2 circle only; the step 3 label carries the outcome and the step 4
		// label is hidden.
		case -1:
			getApplyState(1, 1, 1, 1, 0, 0, 0, 0, 0, 0);
			assTvSystemSubmit.setText("审核未通过");
			applyReturnMsg.setVisibility(View.VISIBLE);
			applyReturnMsg.setText("失败原因：社长认为"+unpass_msg);
			assTvApplyResult.setVisibility(View.GONE);
			break;
		case 0:
			getApplyState(1, 1, 1, 1, 1, 1, 0, 0, 0, 0);
			applyReturnMsg.setVisibility(View.GONE);
			assTvApplyResult.setVisibility(View.GONE);
			assTvSystemSubmit.setVisibility(View.GONE);
			break;
		// Lights every part except the final circle.
		case 1:
			getApplyState(1, 1, 1, 1, 1, 1, 1, 1, 1, 0);
			applyReturnMsg.setVisibility(View.GONE);
			assTvApplyResult.setVisibility(View.GONE);
			break;
		// All ten flags are set, so the whole bar is blue.
		case 2:
			getApplyState(1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
			assTvApplyResult.setText("审核通过");
			applyReturnMsg.setVisibility(View.VISIBLE);
			applyReturnMsg.setText(R.string.apply_pass);
			break;
		// Any other code leaves the layout in its inflated default state.
		default:
			break;
		}
	}
	@OnClick({R.id.titleBack})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Each argument is a flag, and only the value 1 changes a view, so a call can add highlights
	 * but never remove them. The checks are independent ifs rather than else-ifs, so any
	 * combination of flags applies. Each circle flag also recolours the label under that circle.
	 */
	public void getApplyState(int cor1,int line1, int line2Left, int cor2, int line2Right,
							  int line3Left, int cor3, int line3Right, int line4Left, int cor4) {
		if (cor1 == 1) {
			assCor1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ass_progress_select));
			assTvApplySubmit.setTextColor(getResources().getColor(R.color.color_exit_blue));
		} if (line1 == 1) {
			assLine1.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (line2Left == 1) {
			assLine2Left.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (cor2 == 1) {
			assCor2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ass_progress_select));
			assTvAsserSubmit.setTextColor(getResources().getColor(R.color.color_exit_blue));
		} if (line2Right == 1) {
			assLine2Right.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (line3Left == 1) {
			assLine3Left.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (cor3 == 1) {
			assCor3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ass_progress_select));
			assTvSystemSubmit.setTextColor(getResources().getColor(R.color.color_exit_blue));
		} if (line3Right == 1) {
			assLine3Right.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (line4Left == 1) {
			assLine4Left.setBackgroundColor(getResources().getColor(R.color.color_exit_blue));
		} if (cor4 == 1) {
			assCor4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ass_progress_select));
			assTvApplyResult.setTextColor(getResources().getColor(R.color.color_exit_blue));
		}
	}
	
	
}
