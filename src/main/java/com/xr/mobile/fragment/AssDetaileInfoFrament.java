/*
 * Fills an association detail page from two requests and lets the user expand or collapse its
 * description. setId must be called before onCreateView; with id 0 no request is sent and the
 * views keep their layout contents. The info reply fills the name, description and creation date.
 * The member reply sets the name of the member whose live is 2, adds up to three avatars and shows
 * the member count. onClick switches the description between a limit of 3 lines and no limit,
 * using the static mState.
 */
package com.xr.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.model.AssociationsMember;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssDetaileInfoFrament extends BaseFragment implements View.OnClickListener {
    Context context;

    TextView testView_ass_name;
    TextView textView_ass_memo;
    TextView textView_create_time;
    TextView textView_ass_shez;
    LinearLayout linearLayout_member_ico;
    TextView textView_am_num;


    long id;
    private RelativeLayout mShowMore;//显示更多

    private ImageView mImageSpread;//展开图标
    private ImageView mImageShrinkUp;//收起图标
    private TextView mTVopencontext;//显示更多/收起

    private static final int SHOW_CONTENT_NONE_STATE = 0;   //默认无视图
    private static final int SHRINK_UP_STATE = 1;           //收起状态
    private static final int SPREAD_STATE = 2;              //展开状态
    /**
     * Being static, the state is shared by all instances and outlives any view. A newly created
     * view therefore starts in the state the last toggle left, while its description keeps the
     * layout's own line limit until the first tap.
     */
    private static int mState = SHRINK_UP_STATE;            //状态
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;//收起状态的行数，可按需求自己更改

    /**
     * Only appended to: each member reply adds its entries to whatever is already held.
     */
    List<AssociationsMember> list_member = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_ass_detaile, container, false);
        context = getActivity();
        testView_ass_name = (TextView) view.findViewById(R.id.testView_ass_name);
        textView_ass_memo = (TextView) view.findViewById(R.id.textView_ass_memo);
        textView_create_time = (TextView) view.findViewById(R.id.textView_create_time);
        textView_ass_shez = (TextView) view.findViewById(R.id.textView_ass_shez);
        textView_am_num = (TextView) view.findViewById(R.id.textView_m_num);
        linearLayout_member_ico = (LinearLayout) view.findViewById(R.id.linearLayout_member_ico);

        mShowMore = (RelativeLayout) view.findViewById(R.id.show_more);
        mImageSpread = (ImageView) view.findViewById(R.id.spread);
        mImageShrinkUp = (ImageView) view.findViewById(R.id.shrink_up);
        mTVopencontext = (TextView) view.findViewById(R.id.course_detail_tv_opencontext);

        // Only mShowMore gets this listener, which is why onClick handles a single id.
        mShowMore.setOnClickListener(this);

        // Reads the field at this moment, so calling setId after the view is created does not
        // reload this view.
        initData(id);
        return view;
    }

    /**
     * The parameter shadows the field. The two anonymous HashMaps below capture this parameter,
     * which Java requires to be effectively final.
     */
    private void initData(long id) {
        if (id != 0) {
            // The two requests are independent and their replies may arrive in either order; each
            // handler writes only to its own views.
            HttpDataHelper.get(handler_http_info, URLs.ASS_DETAILE, new HashMap<String, Object>() {
                {
                    put("id", id);

                }
            });
            HttpDataHelper.get(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Like the info handler, only a successful reply holds member JSON.
                    if (msg.what != 1) {
                        return false;
                    }
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // Here "list" is an array of members. Only pageNum 1 is asked for, so
                    // list.size() counts the members on that page.
                    JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                    AssociationsMember data;
                    int temp = 0;
                    for (int i = 0; i < list.size(); i++) {
                        JsonElement el = list.get(i);
                        data = gson.fromJson(el, AssociationsMember.class);
                        list_member.add(data);
                        // If several members have live 2, each overwrites the text, and the last
                        // one in the array wins.
                        if (data.getLive() == 2) {
                            textView_ass_shez.setText(data.getName());
                        }
                        // temp counts avatars added, not members read. With five members, the
                        // first three get an avatar and the count reads "...5".
                        if (temp < 3) {
                            // A non-empty logo string is loaded as a URL into a rounded view. A
                            // null or empty logo falls back to the bundled default picture in a
                            // plain ImageView.
                            if (data.getLogo() != null && !"".equals(data.getLogo())) {
                                XCRoundRectImageView imageView = new XCRoundRectImageView(context);
                                // LayoutParams take pixels, so each avatar is 100 by 100 px with
                                // 10 px side margins whatever the screen density.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                                layoutParams.setMargins(10, 0, 10, 0);
                                imageView.setLayoutParams(layoutParams);
                                // Picasso loads asynchronously, so the view is added empty and the
                                // picture appears when the load finishes.
                                Picasso.with(context).load(data.getLogo()).into(imageView);
                                linearLayout_member_ico.addView(imageView);
                            }else{
                                ImageView imageView = new ImageView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                                layoutParams.setMargins(10, 0, 10, 0);
                                imageView.setLayoutParams(layoutParams);
                                Picasso.with(context).load(R.drawable.def_user_logo).into(imageView);
                                linearLayout_member_ico.addView(imageView);
                            }
                            temp++;
                        }
                    }
                    // Written after the loop, so the number includes members beyond the three
                    // avatars.
                    textView_am_num.setText("..." + list.size());
                    return false;
                }
            }), URLs.ASS_MEMBER, new HashMap<String, Object>() {
                {
                    put("pageNum", 1);
                    put("ass_id", id);
                }
            });
        }
    }
    /**
     * Bound at construction to the creating thread's looper. In this reply "list" holds one
     * object, not an array, and is read as a single AssociationsInfo.
     */
    Handler handler_http_info = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonElement list = parser.parse(msg.obj.toString()).getAsJsonObject().get("list");
                AssociationsInfo data = gson.fromJson(list, AssociationsInfo.class);

                testView_ass_name.setText(data.getName());
                textView_ass_memo.setText(data.getMemo());
                String create_time_user = data.getCreate_time_user();
                if (create_time_user != null) {
                    // Keeps the first 10 characters, for example the date part of a timestamp such
                    // as 2000-01-01 12:00; a shorter time, as typed at creation, is shown whole.
                    textView_create_time.setText(create_time_user.length() > 10 ? create_time_user.substring(0, 10) : create_time_user);
                }
            }
            return false;
        }
    });

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // A tap in any state other than spread or shrink-up does nothing. Each branch flips
        // mState, swaps which icon is visible and changes the label.
        switch (v.getId()) {
            case R.id.show_more:
                //展开状态时，点击相应方法
                if (mState == SPREAD_STATE) {
                    // Goes back to VIDEO_CONTENT_DESC_MAX_LINE lines; requestLayout asks for a new
                    // measure so the limit shows at once.
                    textView_ass_memo.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    textView_ass_memo.requestLayout();

                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);

                    mState = SHRINK_UP_STATE;
                    mTVopencontext.setText("更多");
                }
                //收起状态时，点击相应方法
                else if (mState == SHRINK_UP_STATE) {
                    // Integer.MAX_VALUE lifts the line limit so the whole memo is shown.
                    textView_ass_memo.setMaxLines(Integer.MAX_VALUE);
                    textView_ass_memo.requestLayout();

                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                    mTVopencontext.setText("收起");
                }

                break;
        }
    }
}
