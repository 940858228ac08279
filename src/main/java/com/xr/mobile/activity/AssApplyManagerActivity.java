/*
 * Shows one activity received as the serialized "assA" extra, and lets the user approve or reject
 * it or open its member list. The "msg" extra decides which of these is offered. initData fills
 * the detail views, and for any activity type other than 3 it requests the member list;
 * handler_http then writes the count and the first three member rows. Approve and reject go
 * through editIsPass, which sends isPass 1 or -1. The server's "content" reply then either opens a
 * confirmation dialog, which finishes the screen when tapped, or starts the rejection-cause
 * screen. A toggle expands or shrinks the memo, and its state lives in a static field.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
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
import java.util.Map;

public class AssApplyManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate. initData, the listeners and the network callbacks all
     * dereference it.
     */
    AssoctationsActivity assA;
    Context context;
    TextView textView_title;
    TextView textView_time;
    TextView textView_address;
    TextView textView_activity_type;
    TextView textview_memo;
    TextView textView_cost;
    TextView textView_member_num;
    TextView textView_end_time_bm;
    ImageView imageView_activity_image;
    RelativeLayout btn_baoming;
    Dialog dialog_load;
    LinearLayout textView_showMore;
    /**
     * A value of 0 shows the approve/reject bar and hides the member-list link; any other value
     * does the opposite.
     */
    int msg;
    /**
     * Member rows are added to linearlayout_a_m_list only while this is 0.
     */
    int flag_init = 0;
    LinearLayout linearlayout_a_m_list;
    /**
     * baoMing lets a type-1 sign-up through only when this equals 1; it starts at -1.
     */
    int flag_user = -1;
    private RelativeLayout mShowMore;
    LayoutInflater inflater;

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleBack)
    ImageView titleBack;
    private TextView mTVopencontext;
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    /**
     * Number of memo lines shown while the memo is shrunk.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 7;
    private static final int SHOW_CONTENT_NONE_STATE = 0;
    private ImageView mImageShrinkUp;
    private ImageView mImageSpread;
    /**
     * Static, so every instance of this screen shares one memo toggle state, and the state
     * survives re-creation.
     */
    private static int mState = SHRINK_UP_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_manager, false, false);
        // Must come before the msg check, because applyLlSub is a @BindView field that stays null
        // until bind runs.
        ButterKnife.bind(this);
        titleText.setText("活动管理");
        context = this;
        inflater = LayoutInflater.from(context);
        Intent intent = getIntent();
        assA = (AssoctationsActivity) intent.getSerializableExtra("assA");
        msg = intent.getIntExtra("msg", 0);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_time = (TextView) findViewById(R.id.textView_time);
        textView_address = (TextView) findViewById(R.id.textView_address);
        imageView_activity_image = (ImageView) findViewById(R.id.imageView_activity_image);
        textView_activity_type = (TextView) findViewById(R.id.textView_activity_type);
        textview_memo = (TextView) findViewById(R.id.textview_memo);
        textView_cost = (TextView) findViewById(R.id.textView_cost);
        textView_member_num = (TextView) findViewById(R.id.textView_member_num);
        textView_end_time_bm = (TextView) findViewById(R.id.textView_end_time_bm);
        textView_showMore = (LinearLayout) findViewById(R.id.textView_showMore);
        btn_baoming = (RelativeLayout) findViewById(R.id.btn_baoming);
        mShowMore = (RelativeLayout) this.findViewById(R.id.show_more);
        mImageSpread = (ImageView) this.findViewById(R.id.spread);
        mImageShrinkUp = (ImageView) this.findViewById(R.id.shrink_up);
        mTVopencontext = (TextView) this.findViewById(R.id.course_detail_tv_opencontext);
        // Registered after ButterKnife.bind. A view holds only one click listener, so this
        // replaces the one bound for show_more, and a tap reaches onClick only once.
        mShowMore.setOnClickListener(this);
        // For example, with msg = 0 the reviewer sees the pass/not-pass buttons, and with msg = 1
        // sees the member-list link instead.
        if (msg == 0) {
            applyLlSub.setVisibility(View.VISIBLE);
            textView_showMore.setVisibility(View.GONE);
        } else {
            textView_showMore.setVisibility(View.VISIBLE);
            applyLlSub.setVisibility(View.GONE);
        }
        textView_showMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityMemberListActivity.class);
                // The member list screen receives this activity's id as "a_id".
                intent.putExtra("a_id", assA.getId());
                startActivity(intent);
            }
        });
        linearlayout_a_m_list = (LinearLayout) findViewById(R.id.linearlayout_a_m_list);
        // Called only after every view field above is assigned, because it writes into all of
        // them.
        initData();
    }

    private void initData() {
        // The image source must be non-null here because isEmpty is called on it; an empty source
        // leaves the layout's default image in place.
        if (!assA.getActivity_img_src().isEmpty()) {
            Picasso.with(context).load(assA.getActivity_img_src()).into(imageView_activity_image);
        }
        SimpleDateFormat sdf_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        textView_title.setText(assA.getTitle());
        // The times are passed to Date as epoch milliseconds and shown as, for example,
        // "2020-05-01 09:00 至 2020-05-01 17:00".
        textView_time.setText(sdf_fmt.format(new Date(assA.getStart_time())) + " 至 "
                + sdf_fmt.format(new Date(assA.getEnd_time())));
        textView_address.setText(assA.getAddress());
        // Type codes 1, 2 and 3 get their own labels, and every other code falls into the default
        // label.
        switch (assA.getActivity_type()) {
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

        textview_memo.setText((assA.getMemo()));
        textView_cost.setText(assA.getCost());
        new Date().getTime();
        // For type 3 only the capacity is shown and the member link is hidden. All other types ask
        // the server for the member list, with top 0 and this activity's id.
        if (assA.getActivity_type() == 3) {
            textView_member_num.setText(assA.getPeople_num() + "");
            textView_showMore.setVisibility(View.GONE);
        } else {
            HttpDataHelper.get(handler_http, URLs.ASS_ACTIVITY_MEMBER_LIST, new HashMap<String, Object>() {
                {
                    put("top", 0);
                    put("activity_id", assA.getId());
                }
            });
        }
    }

    Handler handler_http = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what == 1 means the request succeeded and msg.obj holds a JSON object with a "list"
            // array and a "count" value.
            if (msg.what == 1) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(msg.obj.toString()).getAsJsonObject();
                JsonArray list = jsonObject.getAsJsonArray("list");
                JsonElement count = jsonObject.get("count");
                // A JSON number's toString is its digits, so a count of 5 with people_num 20 shows
                // "5/20".
                textView_member_num.setText(count.toString() + "/" + assA.getPeople_num());
                List<AssociationsActivityMember> l = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    JsonElement el = list.get(i);
                    AssociationsActivityMember aam = gson.fromJson(el, AssociationsActivityMember.class);
                    l.add(aam);
                    // Only the first three members, i = 0 to 2, get a row on this screen; the rest
                    // are reached through the member-list screen.
                    if (flag_init == 0 && i < 3) {
                        linearlayout_a_m_list.addView(getView(aam));
                    }
                }
            } else {
                UIHelper.ToastMessage(context, "数据加载失败," + msg.obj.toString());
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    private void baoMing(int aType) {
        Intent intent_hdbm = new Intent(context, ActivityBaoMingActivity.class);
        intent_hdbm.putExtra("type", aType);
        intent_hdbm.putExtra("ass_id", assA.getAssociations_id());
        intent_hdbm.putExtra("activity_id", assA.getId());
        intent_hdbm.putExtra("msg", assA.getSuccess_message());
        System.out.println("flag_user:" + flag_user);
        // Type 1 needs flag_user == 1, or an alert is shown instead; types 2 and 3 open the
        // sign-up screen directly; any other type does nothing.
        switch (aType) {
            case 1:
                if (flag_user != 1) {
                    MMAlert.showAlert(context, "抱歉亲，此活动限本社社员参加!", "报名").show();
                } else {
                    startActivity(intent_hdbm);
                }
                break;
            case 2:
                startActivity(intent_hdbm);
                break;
            case 3:
                startActivity(intent_hdbm);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one member row's views and is attached to the row as its tag.
     */
    protected class Holder {

        public XCRoundRectImageView image;
        public TextView name;
        public ImageView imageView_sex;
        public TextView school_name;

    }

    @BindView(R.id.apply_ll_sub)
    LinearLayout applyLlSub;
    @BindView(R.id.active_apply_notpass_sub)
    Button activeApplyNotpassSub;
    @BindView(R.id.active_apply_pass_sub)
    Button activeApplyPassSub;

    private View getView(AssociationsActivityMember aam) {
        View convertView = null;
        Holder holder = null;
        // A new row is inflated on every call, with no view reuse. Inflating with a null parent
        // means the item root's layout_ attributes are not applied.
        convertView = inflater.inflate(R.layout.adapter_ass_activity_member_list_item, null);
        holder = new Holder();
        holder.image = (XCRoundRectImageView) convertView.findViewById(R.id.imageView_user_ico);
        holder.imageView_sex = (ImageView) convertView.findViewById(R.id.imageView_sex);
        holder.name = (TextView) convertView.findViewById(R.id.textView_name);
        holder.school_name = (TextView) convertView.findViewById(R.id.textView_start_time);
        convertView.setTag(holder);
        holder.name.setText(aam.getName());
        if (aam.getLogo() != null && !aam.getLogo().isEmpty())
            Picasso.with(context).load(aam.getLogo()).into(holder.image);
        // Only gender 1 swaps in the nv drawable; any other value keeps the icon from the layout.
        if (aam.getGender() == 1) {
            Picasso.with(context).load(R.drawable.nv).into(holder.imageView_sex);
        }
        return convertView;
    }

    /**
     * 编辑活动的审核
     *
     * @param state 传入通过(1)/未通过(-1)
     */
    private void editIsPass(int state) {
        Map<String, Object> parem = new HashMap<>();
        parem.put("id", assA.getId());
        // Sent as isPass, with 1 meaning pass and -1 meaning not pass, as the Javadoc above
        // states.
        parem.put("isPass", state);
        HttpDataHelper.get(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JsonParser jp = new JsonParser();
                    JsonElement parse = jp.parse(msg.obj.toString());
                    JsonObject asJsonObject = parse.getAsJsonObject();
                    JsonElement content = asJsonObject.get("content");
                    // toString on a JSON string keeps its quotes, so the literals include escaped
                    // quotes. Any content other than these two messages leaves the screen
                    // unchanged.
                    if ("\"审核通过\"".equals(content.toString())) {
                        showDialog("提示", "审核通过");
                    } else if ("\"审核不通过\"".equals(content.toString())) {
                        //原因 本地Activity
                        Intent intent = new Intent(AssApplyManagerActivity.this, AssApplyUnpassCauseActivity.class);
                        intent.putExtra("a_id", assA.getId());
                        startActivity(intent);
                        // This screen closes once the cause screen has started, so back navigation
                        // skips it.
                        finish();
                    }
                } else {
                    UIHelper.ToastMessage(context, "数据加载失败," + msg.obj.toString());
                }
            }
        }, URLs.UNIVERSITY_CLUBACTIVE_ACTIVEPASSFIX, parem);
    }

    @Override
    @OnClick({R.id.active_apply_notpass_sub, R.id.active_apply_pass_sub, R.id.titleBack, R.id.show_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_more: {
                // Starting from SHRINK_UP_STATE, a tap sets max lines to Integer.MAX_VALUE, shows
                // the shrink icon, labels the control "收起" and moves to SPREAD_STATE. The next tap
                // goes back to 7 lines and "更多".
                if (mState == SPREAD_STATE) {
                    textview_memo.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    textview_memo.requestLayout();
                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                    mTVopencontext.setText("更多");
                } else if (mState == SHRINK_UP_STATE) {
                    textview_memo.setMaxLines(Integer.MAX_VALUE);
                    textview_memo.requestLayout();
                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                    mTVopencontext.setText("收起");
                }
                break;
            }
            case R.id.active_apply_pass_sub: {
                editIsPass(1);
                break;
            }
            case R.id.active_apply_notpass_sub: {
                editIsPass(-1);
                break;
            }
            case R.id.titleBack: {
                finish();
                break;
            }
        }
    }

    /**
     * Sizes the dialog to 80% of the screen width; a 1080 px wide display gives 864 px.
     */
    private void showDialog(String tittle, String text) {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
        // Not cancelable, so the back key does not close it. Only the confirm button or the
        // apply_rl_trans area closes it, and both also finish this screen.
        loadingDialog.setCancelable(false);
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams(
                (int) (w * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        final Button apply_btn_pass_sub_sure = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
        RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
        apply_btn_pass_sub_sure.setVisibility(View.VISIBLE);
        success_tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        loadingDialog.show();
        apply_btn_pass_sub_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first and the dialog dismissed second, so the dialog is
                // closed by this code rather than left attached to a finishing window.
                AssApplyManagerActivity.this.finish();
                loadingDialog.dismiss();
            }
        });

        applyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssApplyManagerActivity.this.finish();
                loadingDialog.dismiss();
            }
        });
    }
}
