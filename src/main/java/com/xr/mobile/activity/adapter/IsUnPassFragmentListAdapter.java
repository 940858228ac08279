/*
 * Draws a row for each AssoctationsActivity, setting its title and formatted start date at once,
 * and starts a member-info request for the row each time it is drawn. When that request succeeds,
 * the handler sets the avatar, nickname and gender icon, hides the manager button, and makes the
 * progress button launch AssApplyProgressActivity. Recycled rows reuse the ViewHolder stored as
 * the view's tag. The click listener reads the holder's aa, so it follows the activity the row
 * shows at tap time. Each success also overwrites the shared member field.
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
import java.util.Map;

import org.json.JSONObject;

public class IsUnPassFragmentListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    AQuery aq;
    /**
     * Overwritten by every row's successful reply, so it only reflects the most recent one.
     */
    Member member;
    /**
     * Dates render as year-month-day with a four-digit year and hyphens between fields.
     */
    SimpleDateFormat sdf_str = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The caller's list itself is stored. A null list makes getCount, getItem and getItemId fail.
     */
    List<AssoctationsActivity> list;

    public IsUnPassFragmentListAdapter(Context context, List<AssoctationsActivity> list) {
        inflater = LayoutInflater.from(context); // 这个函数就是获取对应的LayoutInflater,用于取得xml里定义的View。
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
        // Uses the activity id as the row id, so ids stay tied to items if positions shift.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //convertView为复用view
        //如果convertView这个view为空,则使用adapter_apply_activity_list_item布局文件创建新的view
        ViewHolder holder;// 项Item中的List控件对象
        if (convertView == null) { //如果是没有缓存holder(第一次创建adapterlist)
            convertView = inflater.inflate(R.layout.adapter_apply_activity_list_item, null);//加载adapter_apply_activity_list_item布局
            holder = new ViewHolder(convertView);//缓存controls
            convertView.setTag(holder);//缓存holder
        } else { //里面已经有缓存,不需要重新inflate
            holder = (ViewHolder) convertView.getTag();//获取holder
        }
        // Kept on the holder so the click listener, built later in the handler, opens progress for
        // the activity the row shows when tapped.
        final AssoctationsActivity aa = list.get(position);
        final ViewHolder viewHolder = holder;//用于动态更改显示
        viewHolder.aa = aa;
        //接收成员信息请求的结果,更新头像、昵称和性别
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1 means success with a JSONObject in obj, 0 means failure, and -1 means an
                // AppException in obj. Other codes do nothing.
                if (msg.what == 1) {//成功
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    viewHolder.asscapName.setText(member.getNickname());
                    // Only gender 0 selects nan. Any other number falls to nv.
                    if (member.getGender() == 0) { //男
                        viewHolder.asscapSex.setBackgroundResource(R.drawable.nan);
                    } else { //女
                        viewHolder.asscapSex.setBackgroundResource(R.drawable.nv);
                    }
                    if (member.getLogo() != null) {
                        // The image request skips the memory cache, uses the file cache and asks
                        // for a 180-pixel target width with no fallback resource. When the logo is
                        // null, this view is left untouched.
                        aq.id(viewHolder.adapterApplyAssPic).image(member.getLogo(), false, true, 180, 0);
                    }
                    // Manager button, progress label and click listener are set only on a
                    // successful reply; a failed request leaves these as the layout or a previous
                    // row left them (the listener reads the row's current activity).
                    viewHolder.activeManager.setVisibility(View.GONE);
                    viewHolder.applyProgress.setText("审核进度");
                    viewHolder.applyProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AssApplyProgressActivity.class);
                            // The extras carry getIs_pass() under "pro_id" and getUnpass_msg()
                            // under "msg", looked up when the button is pressed.
                            intent.putExtra("pro_id", viewHolder.aa.getIs_pass());
                            intent.putExtra("msg", viewHolder.aa.getUnpass_msg());
                            context.startActivity(intent);
                        }
                    });
                } else if (msg.what == 0) { //请求失败
                    // On failure the row is left as it was and the user sees a toast.
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) { //异常错误
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // No parameters are sent and the URL never changes, so each row's request is identical
        // apart from the handler that receives it.
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, params);

        // Set synchronously, so the title and start date show before the member request completes.
        viewHolder.textViewAssName.setText(aa.getTitle()); //活动名称
        // A null start time would make format throw, so every activity in the list must have one.
        viewHolder.textViewStartTime.setText(sdf_str.format(aa.getStart_time())); //活动开始时间
        return convertView;
    }

    /**
     * Keeps the row's child views so a recycled row is not searched again. ButterKnife fills the
     * fields by resource ID when the holder is constructed.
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
