/*
 * Opens CourseActivity and finishes at once, so it never sets a layout of its own and does not
 * stay on the back stack.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 课程表入口：打开课程表
 */
public class CourseMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CourseActivity.class));
        finish();
    }
}
