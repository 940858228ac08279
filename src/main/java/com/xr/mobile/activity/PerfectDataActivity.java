/*
 * Shows the profile-completion layout under its title.
 */
package com.xr.mobile.activity;

import android.os.Bundle;

import com.xr.mobile.university.R;

public class PerfectDataActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setTitle("完善资料");
	}
}
