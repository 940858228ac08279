/*
 * Launch screen that either shows swipeable guide pages or goes straight to a short splash image
 * before routing the user. The choice compares a version number stored through SettingPreference
 * with the installed version code. A lower stored value shows the guide, whose start button saves
 * the current code and falls through to the splash path. The splash path loads login info and,
 * after the delay, opens the login or main screen depending on login state.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.database.DatabaseHelper;
import com.xr.mobile.database.SettingPreference;
import com.xr.mobile.listener.OnViewChangeListener;
import com.xr.mobile.university.R;
import com.xr.mobile.util.DeviceParams;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.widget.WelcomeScrollLayout;

public class SplashActivity extends Activity implements OnViewChangeListener {

	/**
	 * Delay in milliseconds before doSelectPage routes away from the splash image.
	 */
	public int SPLASH_DISPLAY_LENGHT = 500; // 延迟时间

	private ImageView[] imgs;
	private int count;
	private int currentItem;
	private LinearLayout pointLLayout;
	private WelcomeScrollLayout mScrollLayout;
	private RelativeLayout startBtn;

	private SettingPreference perfer;

	protected DatabaseHelper databaseHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		databaseHelper = DatabaseHelper.getHelper(this);
		initEvn();
		perfer = new SettingPreference(databaseHelper);
		// For example, a stored 3 against an installed version code 4 shows the guide pages. Once
		// the start button has stored 4, later launches go to the splash image.
		if (perfer.getVersionNum() < DeviceParams.appVersionCode(this)) {
			initView();
		} else {
			initImageView();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		if (new SettingPreference(databaseHelper).getVersionNum() < DeviceParams.appVersionCode(this)) {
			initView();
		} else {
			initImageView();
		}
	}

	/**
	 * Merges separately stored cookie parts into one name=value entry. With name sid and value
	 * abc, the cookie becomes sid=abc and the split keys are deleted. Nothing changes when a
	 * combined cookie exists or either part is empty.
	 */
	public void initEvn() {
		String cookie = ToolProperties.get("cookie");
		if (ToolString.isEmpty(cookie)) {
			String cookie_name = ToolProperties.get("cookie_name");
			String cookie_value = ToolProperties.get("cookie_value");
			if (!ToolString.isEmpty(cookie_name)
					&& !ToolString.isEmpty(cookie_value)) {
				cookie = cookie_name + "=" + cookie_value;
				ToolProperties.set("cookie", cookie);
				ToolProperties.del("cookie_domain", "cookie_name",
						"cookie_value", "cookie_version", "cookie_path");
			}
		}
	}

	private void initImageView() {
		LinearLayout imageLayout = (LinearLayout) this
				.findViewById(R.id.image_layout);
		imageLayout.setVisibility(View.VISIBLE);
		// 延迟并且选择跳转
		doSelectPage();
	}

	private void initView() {
		mScrollLayout = (WelcomeScrollLayout) findViewById(R.id.scrollLayout);
		mScrollLayout.setVisibility(View.VISIBLE);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);

		startBtn = (RelativeLayout) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int versionCode = DeviceParams.appVersionCode(SplashActivity.this);
				// Saving the current version code here keeps the guide from showing again on the
				// next launch.
				new SettingPreference(databaseHelper).setVersionNum(versionCode);
				initImageView();
			}
		});

		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		// Each dot in pointLLayout is paired by index with a page of the scroll layout, so there
		// must be at least as many dots as pages.
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}

		currentItem = 0;
		imgs[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
	}

	private void doSelectPage() {
		// 启动页跳转代码
		CustomApplication.getInstance().initLoginInfo();
		SharedPreferences preferences = getSharedPreferences("HuBeiZhangDa", MODE_PRIVATE);
		boolean isFirstIn = preferences.getBoolean("Memory", false);
		System.err.println("----1sp---->" + isFirstIn);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!CustomApplication.getInstance().isLogin()) {
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
				} else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
				}
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected void onDestroy() {
		ImageView image01 = (ImageView) findViewById(R.id.splash_bg);
		try {
			image01.setBackgroundResource(0);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * 设置当前的引导页
	 */
	private void setcurrentPoint(int position) {
		// Out-of-range or unchanged positions are ignored. Otherwise, with three pages, moving
		// from 0 to 2 re-enables dot 0 and disables dot 2, since the disabled dot marks the
		// current page.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	@Override
	public void OnViewChange(int position) {
		setcurrentPoint(position);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing and clearing the helper here is why onNewIntent reopens it when it finds null.
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}
}
