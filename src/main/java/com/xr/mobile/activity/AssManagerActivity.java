/*
 * Shows the management menu for one association, whose id arrives in the "ass_id" extra. The
 * activity-application button forwards that id to AssActiveApplyActivity. The activity-manager
 * button only shows a "not yet open" toast, and the back button finishes the screen.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.university.R;
import com.xr.mobile.util.ui.UIHelper;

public class AssManagerActivity extends BaseActivity {

    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.titleSave)
    Button titleSave;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.tittle_ticket)
    TextView tittleTicket;
    @BindView(R.id.lyTitleBar)
    RelativeLayout lyTitleBar;
    @BindView(R.id.ass_active_apply)
    ImageButton assActiveApply;
    @BindView(R.id.ass_activer_manager)
    ImageButton assActiverManager;

    Context context;
    /**
     * Defaults to 0 when the starting intent has no "ass_id" extra.
     */
    int ass_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_assmanager, false, false);
        ButterKnife.bind(this);
        // Read before any click can happen, so the apply screen always receives the id stored
        // here.
        ass_id = getIntent().getIntExtra("ass_id", 0);
        initTitleView();
    }

    private void initTitleView() {
        titleText.setText("社团管理");
    }


    @OnClick({R.id.titleBack, R.id.ass_active_apply, R.id.ass_activer_manager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.ass_active_apply:
                Intent intent = new Intent(context, AssActiveApplyActivity.class);
                intent.putExtra("ass_id", ass_id);
                // Opened with request code 0.
                startActivityForResult(intent, 0);
                break;
            case R.id.ass_activer_manager:
                UIHelper.ToastMessage(this, "暂未开启");
                break;
        }
    }
}
