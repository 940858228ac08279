/*
 * Shows one club activity passed in the launching intent under "assA": it fills the detail views,
 * loads a preview of sign-ups and runs the sign-up button. onCreate finds every view and then
 * calls initData. initData fills the fields, chooses whether sign-up is open, and requests the
 * member list, whose reply arrives in handler_http. On the first sign-up tap, a membership lookup
 * stores its result in flag_user before baoMing decides whether to open the sign-up screen. The
 * show-more bar expands or collapses the memo text through onClick and mState.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.AssociationsActivityMember;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;
import com.xr.mobile.widget.XCRoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityDetaileActivity extends BaseActivity implements View.OnClickListener {

	LayoutInflater inflater;
	TextView textView_member_num;
	Dialog dialog_load;

	TextView textView_title,textView_time,textView_address,textView_activity_type,textview_memo,textView_cost,textView_end_time_bm,textView_baoming_text;

	TextView textView_showMore;

	ImageView imageView_activity_image;

	LinearLayout linearlayout_a_m_list;

	RelativeLayout btn_baoming;
	AssoctationsActivity assA;
	Context context;
	/**
	 * While this is 0, the list reply adds up to the first three members as preview rows.
	 */
	int flag_init = 0;
	/**
	 * -1 means membership has not been looked up yet. After a successful lookup it holds the
	 * parsed "count", and baoMing treats only 1 as a club member.
	 */
	int flag_user = -1;

	/**
	 * Handles the member-list reply: what == 1 means success, and obj is JSON text with "list" and
	 * "count" keys.
	 */
	Handler handler_http = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1){
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(msg.obj.toString()).getAsJsonObject();
				JsonArray array = jsonObject.getAsJsonArray("list");
				JsonElement count = jsonObject.get("count");
				// count.toString() gives the JSON text of the value, so a count of 5 and a
				// capacity of 30 show as "5/30".
				textView_member_num.setText(count.toString() +"/"+assA.getPeople_num());
				List<AssociationsActivityMember> list = new ArrayList<AssociationsActivityMember>();
				for(int i=0;i<array.size();i++){
					JsonElement el = array.get(i);
					AssociationsActivityMember data = gson.fromJson(el, AssociationsActivityMember.class);
					list.add(data);
					if(flag_init == 0 && i<3){
						linearlayout_a_m_list.addView(getView(data));
					}
				}
			}else{
				// On failure, obj carries the error text, which is appended to the toast.
				UIHelper.ToastMessage(context, "数据加载失败,"+ msg.obj.toString());
			}
			return false;
		}

	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detaile);
		context = this;
		inflater = LayoutInflater.from(this.context);
		setTitle("活动详情");
		// Every later step dereferences assA, so the extra must be present.
		assA = (AssoctationsActivity) getIntent().getSerializableExtra("assA");
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_time = (TextView) findViewById(R.id.textView_time);
		textView_address = (TextView) findViewById(R.id.textView_address);
		imageView_activity_image = (ImageView) findViewById(R.id.imageView_activity_image);
		textView_activity_type = (TextView) findViewById(R.id.textView_activity_type);
		textview_memo = (TextView) findViewById(R.id.textview_memo);
		textView_cost = (TextView) findViewById(R.id.textView_cost);
		textView_member_num = (TextView) findViewById(R.id.textView_member_num);
		textView_end_time_bm = (TextView) findViewById(R.id.textView_end_time_bm);
		textView_showMore = (TextView)findViewById(R.id.textView_showMore);
		textView_baoming_text = (TextView)findViewById(R.id.textView_baoming_text);
		btn_baoming = (RelativeLayout)findViewById(R.id.btn_baoming);
		// These fields are declared further down with the memo expand state.
		mShowMore = (RelativeLayout) findViewById(R.id.show_more);
		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		mTVopencontext = (TextView) findViewById(R.id.course_detail_tv_opencontext);
		// The activity itself handles this click in onClick, which toggles the memo.
		mShowMore.setOnClickListener(this);
		textView_showMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,ActivityMemberListActivity.class);
				intent.putExtra("a_id", assA.getId());
				startActivity(intent);
			}
		});
		linearlayout_a_m_list = (LinearLayout)findViewById(R.id.linearlayout_a_m_list);

		// Must run after every findViewById, because initData writes to those views.
		initData();
	}

	private void initData(){
		// getActivity_img_src must not be null; an empty value skips loading the image.
		if(!assA.getActivity_img_src().isEmpty()){
			Picasso.with(this.context)
			.load(assA.getActivity_img_src())
			.into(imageView_activity_image);
		}

		SimpleDateFormat sdf_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		textView_title.setText(assA.getTitle());
		// Start and end times are epoch milliseconds, each formatted as yyyy-MM-dd HH:mm and
		// joined by " 至 ".
		textView_time.setText(sdf_fmt.format(new Date(assA.getStart_time())) + " 至 "+ sdf_fmt.format(new Date(assA.getEnd_time())));
		textView_address.setText(assA.getAddress());
		// Type codes 1, 2 and 3 get their own labels; any other value falls back to the generic
		// label.
		switch(assA.getActivity_type()){
		case 1:
			textView_activity_type.setText("社团内部活动");
			break;
		case 2:
			textView_activity_type.setText("全校活动");
			break;
		case 3:
			textView_activity_type.setText("招新活动");
			break;
		default:
			textView_activity_type.setText("其他活动");
			break;

		}
		textview_memo.setText(assA.getMemo());
		textView_cost.setText(assA.getCost());
		textView_end_time_bm.setText(sdf_fmt.format(new Date(assA.getEnt_time_bm())));
		long now_time = new Date().getTime();
		// Once the current time in milliseconds passes the sign-up deadline, the button keeps its
		// default background and no click listener is attached here.
		if(now_time > assA.getEnt_time_bm()){
			textView_baoming_text.setText("报名已结束");
		}else{
			textView_baoming_text.setText("报名");
			btn_baoming.setBackgroundResource(R.color.color_qin);

			btn_baoming.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap looks up membership; later taps reuse the cached flag_user and
					// skip the request.
					if(flag_user == -1){
						// The dialog is created and shown only on the first lookup. A retry after
						// a failure reuses the dismissed dialog without showing it again.
						if(dialog_load==null){
							dialog_load = MMAlert.loading(context, "加载中..");
							dialog_load.show();
						}
						// The member id of the logged-in user comes from the application singleton
						// and is sent with the club id.
						final Long id = CustomApplication.getInstance().getMemberInfo().getId();
						HttpDataHelper.get(new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if(msg.what != 1){
									dialog_load.dismiss();
									UIHelper.ToastMessage(context, "数据加载失败,"+ msg.obj.toString());
									return false;
								}
								JsonParser parser = new JsonParser();
								JsonObject jsonObject = parser.parse(msg.obj.toString()).getAsJsonObject();
								JsonElement count = jsonObject.get("count");
								// The JSON text of count is parsed as an int, so 1 gives 1; a
								// value that is not plain integer text makes parseInt throw
								// NumberFormatException.
								flag_user=Integer.parseInt(count.toString());
								if(dialog_load != null){
									dialog_load.dismiss();
								}
								// Runs only after flag_user is set, so baoMing sees the lookup
								// result.
								baoMing(assA.getActivity_type());
								return false;
							}
						}), URLs.ASS_ASS_MEMBER_GET, new HashMap<String, Object>(){{put("ass_id",assA.getAssociations_id());put("member_id", id);}});
					}else{
						baoMing(assA.getActivity_type());
					}
				}
			});
		}
		// For type 3 only the capacity is shown, the link to the full list is hidden and no member
		// request is made.
		if(assA.getActivity_type()==3){
			textView_member_num.setText("" + assA.getPeople_num());
			textView_showMore.setVisibility(View.GONE);
		}else{

			// Asks with top=0; the full list screen asks the same URL with top=1.
			HttpDataHelper.get(handler_http, URLs.ASS_ACTIVITY_MEMBER_LIST, new HashMap<String, Object>(){{put("top",0);put("activity_id", assA.getId());}});
		}
	}

	/**
	 * Builds the sign-up intent with the type, club id, activity id and success message. Type 1
	 * opens it only when flag_user is 1 and otherwise shows an alert, so 0 or 2 are refused. Types
	 * 2 and 3 open it directly, and any other type does nothing.
	 */
	private void baoMing(int aType){
		Intent intent_hdbm = new Intent(context,ActivityBaoMingActivity.class);
		intent_hdbm.putExtra("type", aType);
		intent_hdbm.putExtra("ass_id", assA.getAssociations_id());
		intent_hdbm.putExtra("activity_id", assA.getId());
		intent_hdbm.putExtra("msg", assA.getSuccess_message());
		System.out.println("flag_user:"+flag_user);
		switch(aType){
		case 1:
			if(flag_user!=1){
				MMAlert.showAlert(context, "抱歉亲，此活动限本社社员参加!", "报名").show();
			}else{
				startActivity(intent_hdbm);
			}
			break;
		case 2:
			startActivity(intent_hdbm);
			break;
		case 3:
			startActivity(intent_hdbm);
			break;
		}
	}

	/**
	 * 视频内容简介默认最大行数
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 7;
	/**
	 * In this state neither branch of onClick acts, so taps are ignored.
	 */
	private static final int SHOW_CONTENT_NONE_STATE = 0; // 收缩也不显示的状态
	private static final int SHRINK_UP_STATE = 1; // 收缩状态
	private static final int SPREAD_STATE = 2;    // 展开状态
	private RelativeLayout mShowMore; //显示更多
	private ImageView mImageSpread;
	private ImageView mImageShrinkUp;
	private TextView mTVopencontext;
	/**
	 * Static, so the value is shared by every instance of this screen and is kept after one
	 * closes.
	 */
	private static int mState = SHRINK_UP_STATE;

	/**
	 * Inflates one preview row per member and keeps its views in a Holder set as the row's tag.
	 * holder.school_name is looked up but given no text here.
	 */
	private View getView(AssociationsActivityMember aam){
		View convertView = inflater.inflate(R.layout.adapter_ass_activity_member_list_item, null);
		Holder holder = new Holder();
		holder.image = (XCRoundRectImageView) convertView.findViewById(R.id.imageView_user_ico);
		holder.imageView_sex = (ImageView)convertView.findViewById(R.id.imageView_sex);
		holder.name = (TextView)convertView.findViewById(R.id.textView_name);
		holder.school_name = (TextView)convertView.findViewById(R.id.textView_start_time);
		convertView.setTag(holder);
		holder.name.setText(aam.getName());
		// A null or empty logo leaves the layout's default image.
		if(aam.getLogo()!=null && !aam.getLogo().isEmpty()){
			Picasso.with(this.context).load(aam.getLogo()).into(holder.image);
		}

		// Only gender 1 gets the R.drawable.nv icon; other values keep the layout's default.
		if(aam.getGender() == 1){
			Picasso.with(this.context).load(R.drawable.nv).into(holder.imageView_sex);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.show_more:
			// Spread collapses the memo to 7 lines, and shrink-up removes the limit; each branch
			// swaps the arrow images and the label.
			if (mState == SPREAD_STATE) {
				//手动设置收缩状态
				textview_memo.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				textview_memo.requestLayout();
				mImageShrinkUp.setVisibility(View.GONE);
				mImageSpread.setVisibility(View.VISIBLE);
				mState = SHRINK_UP_STATE;
				mTVopencontext.setText("更多");
			} else if(mState == SHRINK_UP_STATE) {
				// Integer.MAX_VALUE removes the line limit so the whole memo is shown.
				textview_memo.setMaxLines(Integer.MAX_VALUE);
				textview_memo.requestLayout();
				mImageShrinkUp.setVisibility(View.VISIBLE);
				mImageSpread.setVisibility(View.GONE);
				mState = SPREAD_STATE;
				mTVopencontext.setText("收起");
			}
			break;
		}
	}

	/**
	 * Holds a row's views so they are kept on the row through setTag.
	 */
	protected class Holder {
		public XCRoundRectImageView image;
		public ImageView imageView_sex;
		public TextView name;
		public TextView school_name;
	}
}
