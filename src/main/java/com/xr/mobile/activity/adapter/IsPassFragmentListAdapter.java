/*
 * Lists association activities with their review state. Each row shows the activity title and
 * start date at once, and shows the member avatar, nickname, gender icon and a review-progress
 * button only after a member-info request answers. getView reuses rows through a ButterKnife-bound
 * ViewHolder and on every call starts a new MEMBER_INFO request, whose Handler fills that same
 * holder. The list given to the constructor is used as-is and must be non-null. Each answer also
 * replaces the shared member field, so that field holds whichever response arrived last.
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

public class IsPassFragmentListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    List<AssoctationsActivity> list;
    AQuery aq;
    Member member;
    /**
     * One date formatter serves the whole adapter and gives year-month-day start dates; it is used
     * only from getView on the UI thread.
     */
    SimpleDateFormat sdf_str = new SimpleDateFormat("yyyy-MM-dd");

    public IsPassFragmentListAdapter(Context context, List<AssoctationsActivity> list) {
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
        // The item id is the activity's own id, not the row position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the row is returned detached, and the list attaches it.
            convertView = inflater.inflate(R.layout.adapter_apply_activity_list_item, null);
            // The ViewHolder constructor binds all seven views, so the tag set next always holds a
            // fully bound holder.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final copies let the handler, which runs later, fill the same row; its button opens the
        // activity the row shows when tapped.
        final ViewHolder boundHolder = holder;
        final AssoctationsActivity aa = list.get(position);
        boundHolder.aa = aa;

        // Fills the member part of the row once the member info request answers
        Handler handler = new Handler() {
            // handleMessage runs on the looper of the thread that built the Handler, which is the
            // UI thread inside getView, so it may touch the views directly.
            @Override
            public void handleMessage(Message msg) {
                // A what of 1 carries the JSON body, 0 a plain failure and -1 an AppException; any
                // other value is ignored.
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);

                    boundHolder.asscapName.setText(member.getNickname());
                    // Gender 0 shows the nan drawable, and any other value shows the nv drawable.
                    if (member.getGender() == 0) {
                        boundHolder.asscapSex.setBackgroundResource(R.drawable.nan);
                    } else {
                        boundHolder.asscapSex.setBackgroundResource(R.drawable.nv);
                    }
                    // With no logo the avatar is left untouched, so a reused row keeps its earlier
                    // picture.
                    if (member.getLogo() != null) {
                        aq.id(boundHolder.adapterApplyAssPic).image(member.getLogo(), false, true, 180, 0);
                    }
                    boundHolder.activeManager.setText("活动管理");
                    // The management button is hidden in this list, and only the progress button
                    // stays visible.
                    boundHolder.activeManager.setVisibility(View.GONE);
                    boundHolder.applyProgress.setText("审核进度");
                    boundHolder.applyProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AssApplyProgressActivity.class);
                            // The progress screen gets the review state under "pro_id" and the
                            // rejection message under "msg", both read from the holder at tap
                            // time.
                            intent.putExtra("pro_id", boundHolder.aa.getIs_pass());
                            intent.putExtra("msg", boundHolder.aa.getUnpass_msg());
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
        // The request is sent with an empty parameter map, so it carries nothing from this row's
        // activity.
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap());
        // Title and start date are set right away, before the member request answers.
        holder.textViewAssName.setText(aa.getTitle());
        holder.textViewStartTime.setText(sdf_str.format(aa.getStart_time()));
        return convertView;
    }

    /**
     * Keeps one row's views, filled in by ButterKnife, together with the activity shown there now.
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
        /** The activity the row shows now. */
        AssoctationsActivity aa;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
