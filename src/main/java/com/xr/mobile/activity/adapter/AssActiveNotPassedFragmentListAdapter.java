/*
 * Lists association activities that have not passed. Each row shows the activity's title and its
 * start date, taken straight from the list. Every getView call also sends a member-info request. A
 * Handler receives the reply: on success it reveals the member section with the nickname, gender
 * icon and avatar, hides the manage button, and turns the other button into "审核". That button
 * opens AssApplyManagerActivity with the row's current activity and msg 0. Failures end in a
 * toast. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.xr.mobile.activity.AssApplyManagerActivity;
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
import java.util.Map;

import org.json.JSONObject;

public class AssActiveNotPassedFragmentListAdapter extends BaseAdapter{
	LayoutInflater inflater;
	/**
	 * Prints start_time as year-month-day with no time part. It is used only from getView.
	 */
	SimpleDateFormat sdf_str = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Held by reference, so any change to this list must be followed by notifyDataSetChanged to
	 * update the rows.
	 */
	List<AssoctationsActivity> list;
	Context context;
	AQuery aq;

	public AssActiveNotPassedFragmentListAdapter(Context context,List<AssoctationsActivity> list){
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		aq = new AQuery(context);
		this.list=list;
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
		// Returns the entity's own id, so item click callbacks receive the activity id rather than
		// the position.
		return  list.get(position).getId();
	}

    /**
     * Shared by all rows and overwritten by each successful reply the handlers process.
     */
    Member member;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder ;
		// Inflates only when no recycled view is offered. The holder is stored in the tag so that
		// reused rows skip the view lookups.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.adapter_apply_activity_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		final AssoctationsActivity aa = list.get(position);
		holder.aa = aa;
		// Created per getView call, so it must run on the UI thread; a recycled row can receive a
		// reply meant for the row it showed before, so the button reads the row's current activity.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 carries a JSONObject, 0 is a plain failure, and -1 carries an
				// AppException. Any other value is ignored.
				if (msg.what == 1) {
					JSONObject jsonData = (JSONObject) msg.obj;
					member = Member.parse(jsonData);
					// The member section becomes visible only after a successful reply; until then
					// it keeps the visibility set in the layout.
					holder.adapterApplyAssInfo.setVisibility(View.VISIBLE);
					holder.asscapName.setText(member.getNickname());
					// Gender 0 gets the nan drawable, and every other value gets nv.
					if(member.getGender()==0){
						holder.asscapSex.setBackgroundResource(R.drawable.nan);
					}else{
						holder.asscapSex.setBackgroundResource(R.drawable.nv);
					}
					if(member.getLogo()!=null){
						// The avatar is cached on disk but not in memory and is scaled to a 180 px
						// target width; 0 means no fallback image.
						aq.id(holder.adapterApplyAssPic).image(member.getLogo(),false,true,180,0);
					}
					// Rows in this list offer no manage action.
					holder.activeManager.setVisibility(View.GONE);
					holder.applyProgress.setText("审核");
					holder.applyProgress.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,AssApplyManagerActivity.class);
							intent.putExtra("assA",holder.aa);
							// msg 0 is sent with the activity; the passed-list adapter opens the
							// same screen with 1.
							intent.putExtra("msg",0);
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
		Map<String, Object> params = new HashMap<String, Object>();
		// This runs on every getView call, so scrolling a row back into view sends the request
		// again.
		HttpDataHelper.get(handler,URLs.MEMBER_INFO,params);

		// Title and date are filled at once, before any reply arrives.
		holder.textViewAssName.setText(aa.getTitle());
		// start_time must not be null, or format throws while the row is built.
		holder.textViewStartTime.setText(sdf_str.format(aa.getStart_time()));

		return convertView;
	}

	/**
	 * Holds one row's views, bound through ButterKnife annotations, plus the activity the row
	 * currently shows.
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
			// Binding throws if any annotated id is missing from the inflated row.
			ButterKnife.bind(this, view);
		}
	}
}
