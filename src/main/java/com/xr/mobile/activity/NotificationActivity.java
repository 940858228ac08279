/*
 * Creates a screen that adds nothing to BaseActivity's onCreate.
 */
package com.xr.mobile.activity;

import android.os.Bundle;

public class NotificationActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

}
