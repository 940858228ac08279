/*
 * Usage-instructions screen with two clickable rows bound by ButterKnife; tapping the fault row
 * opens the common-faults page.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.university.R;

/**
 * 使用说明
 * */
public class ProcessActivity extends BaseActivity {
    @BindView(R.id.ll_wifi_use_adress)
    LinearLayout llWifiUseAdress;
    @BindView(R.id.ll_wifi_use_breakdown)
    LinearLayout llWifiUseBreakdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process, true, true);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        setTitle("使用说明");
    }

    /**
     * One handler serves both rows and branches on the clicked view's id.
     */
    @OnClick({R.id.ll_wifi_use_adress, R.id.ll_wifi_use_breakdown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wifi_use_breakdown:
                startActivity(new Intent(this, ProcessDescBreakdownActivity.class));
                break;
        }
    }
}
