/*
 * Shows a success screen whose text is the "msg" string extra from the launching intent.
 */
package com.xr.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xr.mobile.university.R;

public class AssActivityBMSuccess extends BaseActivity {

    @BindView(R.id.textView_success)
    TextView textViewSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ass_activity_success);
        ButterKnife.bind(this);
        // If the intent has no "msg" extra this is null, and the text view is then left empty.
        String msg = getIntent().getStringExtra("msg");
        textViewSuccess.setText(msg);
        setTitle("报名成功");
    }
}
