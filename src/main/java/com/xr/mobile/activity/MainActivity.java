/*
 * Hosts the main screen, where a RadioGroup picks either one of four tab fragments shown in
 * main_content or a separate mine panel. switchContent keeps mContent as the single visible
 * fragment: it adds each fragment on first use and afterwards only hides and shows it, so each tab
 * keeps its state. Choosing the mine tab shows the panel and reloads the member's nickname and
 * logo. Returning from the user info screen with result 10010 reloads them too. The back key and
 * the logout entry both open the same confirm pop-up, each with a different code.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.fragment.FQGFragment;
import com.xr.mobile.fragment.GetIntegralFragment;
import com.xr.mobile.fragment.HomeFragment;
import com.xr.mobile.fragment.NetFragment;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MyPop;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 主界面：首页、校园WIFI、分期购、赚积分四个标签页，以及“我的”入口
 */
public class MainActivity extends FragmentActivity {
    /**
     * Set in onCreate to the most recent instance so other code can reach it statically; nothing
     * here clears it.
     */
    public static MainActivity mainActivity;
    // 当前年份，校园活动只显示本年的
    public static String currentYear = new SimpleDateFormat("yyyy").format(new Date());

    /**
     * The fragments are created along with the activity, and switchContent decides when each one
     * is added.
     */
    private final Fragment[] tabs = {new HomeFragment(), new NetFragment(), new FQGFragment(), new GetIntegralFragment()};
    /**
     * Holds the fragment now shown, or null while the mine panel is showing.
     */
    private Fragment mContent;
    private View mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_main);
        mine = findViewById(R.id.main_mine);
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_home:
                        switchContent(tabs[0]);
                        break;
                    case R.id.main_tab_net:
                        switchContent(tabs[1]);
                        break;
                    case R.id.main_tab_fqg:
                        switchContent(tabs[2]);
                        break;
                    case R.id.main_tab_integral:
                        switchContent(tabs[3]);
                        break;
                    case R.id.main_tab_mine:
                        switchContent(null);
                        // This must come after switchContent(null), because switchContent hides
                        // mine as its first step.
                        mine.setVisibility(View.VISIBLE);
                        loadMember();
                        break;
                }
            }
        });
        // Starts on home; mContent is still null, so home is added and shown.
        switchContent(tabs[0]);
    }

    private void switchContent(Fragment to) {
        // Hidden on every switch, so picking any tab closes the mine panel.
        mine.setVisibility(View.GONE);
        // Switching to what is already shown commits no transaction.
        if (mContent == to) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mContent != null) {
            transaction.hide(mContent);
        }
        if (to != null) {
            // A fragment is added only the first time; later switches just show it, so its views
            // and state survive.
            if (!to.isAdded()) {
                transaction.add(R.id.main_content, to);
            }
            transaction.show(to);
        }
        // commit is scheduled rather than run at once, but mContent is updated now so the next
        // switch hides the right fragment.
        transaction.commit();
        mContent = to;
    }

    /**
     * “我的”页面各项入口
     */
    public void onMineClick(View v) {
        switch (v.getId()) {
            case R.id.main_user_info:
                // The request code is 0; onActivityResult looks only at result code 10010 and
                // ignores the request code.
                startActivityForResult(new Intent(this, UserInfoActivity.class), 0);
                break;
            case R.id.main_my_ass:
                Intent intent = new Intent(this, MyAssActivity.class);
                // The login uid is passed as a String under m_id.
                intent.putExtra("m_id", String.valueOf(CustomApplication.getInstance().getLoginUid()));
                startActivity(intent);
                break;
            case R.id.main_my_active:
                startActivity(new Intent(this, MyActiveActivity.class));
                break;
            case R.id.main_my_apply:
                startActivity(new Intent(this, MyApplyActivity.class));
                break;
            case R.id.main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.main_about:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.main_logout:
                showExitPop("确定退出登录吗？", 0);
                break;
        }
    }

    private void showExitPop(String title, int code) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Passes the screen size in pixels and a code, which is 0 for logout and 1 for leaving the
        // app.
        MyPop.showpop(this, title, "取消", "确定", dm.widthPixels, dm.heightPixels, code);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the activity directly: the pop-up is shown and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPop("确定退出应用吗？", 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像已修改
        if (resultCode == 10010) {
            loadMember();
        }
    }

    private void loadMember() {
        // Uses the same reply codes as elsewhere: what 1 holds the member JSON, -1 an
        // AppException.
        HttpDataHelper.get(new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Member member = Member.parse((JSONObject) msg.obj);
                    ((TextView) findViewById(R.id.main_nickname)).setText(member.getNickname());
                    // Only a non-empty logo URL is loaded; otherwise the current image stays.
                    if (member.getLogo() != null && !member.getLogo().isEmpty()) {
                        Picasso.with(MainActivity.this).load(member.getLogo()).into((ImageView) findViewById(R.id.main_logo));
                    }
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(MainActivity.this);
                }
            }
        }, URLs.MEMBER_INFO, new HashMap<String, Object>(), 2);
    }
}
