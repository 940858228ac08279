/*
 * Shows the activity_detail layout under a fixed title, with no data loading or click handling of
 * its own.
 */
package com.xr.mobile.activity;

import android.os.Bundle;

import com.xr.mobile.university.R;

public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setTitle("详情");

    }


}
