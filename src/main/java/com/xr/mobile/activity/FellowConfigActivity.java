/*
 * Shows and edits the current member's visibility flag. onCreate loads the member record, and
 * initView writes yes or no into the label. edit_can_see offers a choice, posts the chosen index
 * and, on a JSON reply, reloads the member and marks the screen as changed. The right button
 * finishes with RESULT_OK only after such a change, and FellowActivity's onActivityResult answers
 * that by reloading its list.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.androidquery.AQuery;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FellowConfigActivity extends BaseActivity {

    private AQuery aq;
    private Member member;
    private Dialog myDialog;
    private static final int RESULT_FROM_CHOICE_AREA = 1;
    /**
     * Set only after a successful post; decides whether the right button reports RESULT_OK.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellow_config);
        setTitle("找老乡设置");
        aq = new AQuery(this);
        rightButton.setText("刷选");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a change the activity finishes with no result set, so the caller gets
                // RESULT_CANCELED and does not reload.
                if(FellowConfigActivity.this.isChanged) {
                    Intent in = new Intent();
                    setResult(RESULT_OK, in);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Action 1 for the first load; the edit path reloads with action 2.
        loadMember(1);
    }


    /**
     * 获取用户信息
     */
    public void loadMember(int action) {
        // A successful reply replaces member and refreshes the label; failures only show a toast
        // and leave the previous member in place.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    initView();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(FellowConfigActivity.this, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(FellowConfigActivity.this);
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap(), action);
    }

    /**
     * Needs member to be set, which holds because it is called only from the success branch of
     * loadMember's handler.
     */
    public void initView() {

        if (member.isCanSee()) {
            aq.id(R.id.userinfo_can_see).text("是");
        } else {
            aq.id(R.id.userinfo_can_see).text("否");
        }
    }

    public void edit_can_see(View view) {
        MMAlert.showAlert(this, "是否可见", getResources().getStringArray(R.array.info_can_see_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int id) {
                // Checks connectivity before building the request, so a choice made offline only
                // shows a toast.
                if (!HttpDataHelper.isNetworkConnected()) {
                    UIHelper.ToastMessage(FellowConfigActivity.this, "网络未连接");
                } else {

                    final Map<String, Object> map = new HashMap<>();

                    // The index of the selected item is sent as callSee.
                    map.put("callSee", id);

                    myDialog = MMAlert.loading(FellowConfigActivity.this, "提交中..");

                    HttpDataHelper.post(FellowConfigActivity.this, myDialog, URLs.MEMBER_EDIT_CALL_SEE, map, new HttpCallBack() {
                        @Override
                        public void callback(JSONObject jsonObject) {
                            // Reloads the member so the label shows the stored value, and records
                            // the change for the right button.
                            loadMember(2);
                            FellowConfigActivity.this.isChanged = true;
                        }

                        @Override
                        public void callback(String result) {

                        }

                        @Override
                        public void callback(byte[] bytes) {

                        }
                    });

                }
            }
        });

    }
}
