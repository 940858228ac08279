/*
 * Shows a screen with a login button that opens NewsWebViewActivity. The button passes flag 5,
 * which tells that activity what to show.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xr.mobile.university.R;

public class WifiLoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_login);
		setTitle("无线登录");
		findViewById(R.id.wifi_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WifiLoginActivity.this,NewsWebViewActivity.class);
				intent.putExtra("flag",5);
				startActivity(intent);
			}
		});
	}
}
