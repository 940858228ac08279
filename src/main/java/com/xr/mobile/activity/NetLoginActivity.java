/*
 * Shows the wired-login screen. Its button opens NewsWebViewActivity with the extra "flag" set to
 * 6, and that activity decides what to display from it.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xr.mobile.university.R;

/**有线登陆
 */
public class NetLoginActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_login);
		setTitle("有线登录");
		findViewById(R.id.net_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NetLoginActivity.this,NewsWebViewActivity.class);
				intent.putExtra("flag", 6);
				startActivity(intent);
			}
		});
	}

}
