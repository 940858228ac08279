/*
 * Shows the add-feature screen: it sets its layout and title only.
 */
package com.xr.mobile.activity;

import android.os.Bundle;

import com.xr.mobile.university.R;

/**
 * 新增功能
 */
public class AddModelActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_model);
		setTitle("新增功能");
	}
	
}
