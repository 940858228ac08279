/*
 * Shows a page of common faults with its own title bar: the title text is set here and the back
 * arrow closes the page.
 */
package com.xr.mobile.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.university.R;

public class ProcessDescBreakdownActivity extends BaseActivity {
    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleText)
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processdescbreakdown, false, false);
        // Views are bound after setContentView, since ButterKnife looks them up in the inflated
        // layout.
        ButterKnife.bind(this);
        titleText.setText("常见故障");
    }

    @OnClick(R.id.titleBack)
    public void onClick() {
        finish();
    }
}
