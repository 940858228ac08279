/*
 * Shows the member's activities under two radio tabs, an open list and an ended list, by swapping
 * two fragments in one frame. On creation it requests the member's info, sets the title and back
 * button, and shows the open list. Tab changes call switchContent, which keeps both fragments
 * attached and toggles their visibility instead of replacing them. Each list therefore keeps its
 * state between switches.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.fragment.MyActiveListFragment;
import com.xr.mobile.fragment.MyEndActiveListFragment;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class MyActiveActivity extends FragmentActivity {
    Member member;
    Context context;

    MyActiveListFragment myActiveListFragment;
    MyEndActiveListFragment myEndActiveListFragment;

    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.lyTitleBar)
    RelativeLayout lyTitleBar;
    @BindView(R.id.radioGroup_ass)
    RadioGroup radioGroupAss;
    @BindView(R.id.radioBtn_isopen)
    RadioButton radioBtnIsopen;
    @BindView(R.id.radioBtn_close)
    RadioButton radioBtnClose;
    @BindView(R.id.frame_ass_context)
    FrameLayout frameAssContext;
    /**
     * The fragment now on screen. switchContent compares against it and skips switching to the
     * fragment already shown.
     */
    Fragment mContent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_myactive);
        ButterKnife.bind(this);
        initTitleView();
    }

    private void initTitleView() {
        // The member request starts before the fragments exist. Its reply arrives later on the
        // handler and only sets member.
        loadMember(1);
        //实例化fragment
        myActiveListFragment = new MyActiveListFragment();
        myEndActiveListFragment = new MyEndActiveListFragment();
        titleText.setText("我的活动");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActiveActivity.this.finish();
            }
        });
        // Shows the open list first. Because this sets mContent, a later check of radioBtn_isopen
        // changes nothing.
        switchContent(myEndActiveListFragment, myActiveListFragment);

        radioGroupAss.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radioBtn_isopen: {
                                switchContent(myEndActiveListFragment, myActiveListFragment);
                                break;
                            }
                            case R.id.radioBtn_close: {
                                switchContent(myActiveListFragment, myEndActiveListFragment);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Adds the target to the frame only on its first visit and otherwise just hides and shows. For
     * example, the first tap on the ended tab passes the open list as from and the unadded ended
     * list as to, so the open list is hidden and the ended list is added and shown. Tapping back
     * later only hides the ended list and shows the open one.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.frame_ass_context, to); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from);
            }
            transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    /**
     * Stores the parsed member on success, while codes 0 and -1 only toast. The action value is
     * handed to HttpDataHelper unchanged.
     */
    public void loadMember(int action) {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };

        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<String, Object>(), action);
    }


    //弹框
    private void showDialog(String tittle, String text) {
        // Builds a dialog 80% of the screen wide that back can dismiss. Tapping the apply_rl_trans
        // area closes the dialog and also finishes this activity.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        final RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
        success_tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        loadingDialog.show();
        applyRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                loadingDialog.dismiss();
                MyActiveActivity.this.finish();

            }
        });
    }
}
