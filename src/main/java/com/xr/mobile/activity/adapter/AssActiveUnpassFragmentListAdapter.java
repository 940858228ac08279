/*
 * Lists association activities in a BaseAdapter whose rows each ask the server for member info
 * whenever they are bound. getView reuses a ViewHolder filled by ButterKnife, writes the title and
 * start date at once, and sends a GET to URLs.MEMBER_INFO with an empty parameter map. A Handler
 * made for that row then parses the reply into the shared member field and fills the holder's
 * avatar, name, gender icon and progress button. A click on that button opens
 * AssApplyProgressActivity with extras read from holder.aa, the activity bound to the holder at
 * click time.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.xr.mobile.activity.AssApplyProgressActivity;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;
import com.xr.mobile.widget.XCRoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AssActiveUnpassFragmentListAdapter extends BaseAdapter {
    /**
     * Zero-padded year-month-day form used for the start time.
     */
    SimpleDateFormat sdf_str = new SimpleDateFormat("yyyy-MM-dd");

	LayoutInflater inflater;
	AQuery aq;
	Context context;
	List<AssoctationsActivity> list;
	/**
	 * Written by every row's handler, so it holds whichever member reply was parsed last, not one
	 * per row.
	 */
	Member member;

	public AssActiveUnpassFragmentListAdapter(Context context,
			List<AssoctationsActivity> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		aq = new AQuery(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row is inflated and gets a holder; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_apply_activity_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AssoctationsActivity aa = list.get(position);
		// Reset on every bind, so a recycled row's click listener reads the activity it shows now,
		// not the one it showed before.
		holder.aa = aa;
		// A new Handler is made on each bind; msg.what 1 carries a JSONObject, 0 means the request
		// failed, and -1 carries an AppException whose toast is shown.
		Handler getInfoHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					JSONObject jsonData = (JSONObject) msg.obj;
					member = Member.parse(jsonData);
					holder.adapterApplyAssInfo.setVisibility(View.VISIBLE);
					holder.asscapName.setText(member.getNickname());
					// Gender 0 gets the male icon, and every other value gets the female one.
					if (member.getGender() == 0) {
						holder.asscapSex.setBackgroundResource(R.drawable.nan);
					} else {
						holder.asscapSex.setBackgroundResource(R.drawable.nv);
					}

					if (member.getLogo() != null) {
						// AQuery loads the logo with memory caching off, file caching on and a
						// target width of 180; a null logo leaves the avatar as it was.
						aq.id(holder.adapterApplyAssPic).image(
								member.getLogo(), false, true, 180, 0);
					}
					holder.activeManager.setVisibility(View.GONE);
					holder.applyProgress.setText("审核进度");
					holder.applyProgress
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											AssApplyProgressActivity.class);
									// Extras are read from the activity the row shows now,
									// not from the member reply.
									intent.putExtra("pro_id",
											holder.aa.getIs_pass());
									intent.putExtra("msg",
											holder.aa.getUnpass_msg());
									context.startActivity(intent);
								}
							});
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, "请求失败");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}

			}

		};
		// The request goes out on every getView call, including each time a row scrolls back into
		// view.
		HttpDataHelper.get(getInfoHandler, URLs.MEMBER_INFO,
				new HashMap<String, Object>());
		
		holder.textViewAssName.setText(aa.getTitle());
        // SimpleDateFormat.format throws on a null date, so each activity needs a start time
        // before the list shows it.
        holder.textViewStartTime.setText(sdf_str.format(aa.getStart_time()));

		return convertView;
	}

	/**
	 * Its view fields are set by ButterKnife.bind through
	 * AssActiveUnpassFragmentListAdapter$ViewHolder_ViewBinding when the holder is created.
	 */
	static class ViewHolder {
		@BindView(R.id.adapter_apply_ass_pic)
		XCRoundRectImageView adapterApplyAssPic;
		@BindView(R.id.asscap_name)
		TextView asscapName;
		@BindView(R.id.asscap_sex)
		ImageView asscapSex;
		@BindView(R.id.textView_ass_name)
		TextView textViewAssName;
		@BindView(R.id.textView_start_time)
		TextView textViewStartTime;
		@BindView(R.id.active_manager)
		Button activeManager;
		@BindView(R.id.apply_progress)
		Button applyProgress;
		@BindView(R.id.adapter_apply_ass_info)
		LinearLayout adapterApplyAssInfo;
		/** The activity the row shows now. */
		AssoctationsActivity aa;

		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}

	}
}
