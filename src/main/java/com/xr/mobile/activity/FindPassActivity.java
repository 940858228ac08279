/*
 * Handles the first step of password recovery: it sends a verification code to a phone number and
 * then checks the code the user enters. Each request calls HttpDataHelper on a new background
 * thread and posts a Message back to a Handler created by the calling method. In that Message,
 * what 1 means success, 0 means a server message and -1 means an AppException. After a code is
 * sent, the send button stays locked for a 60-second countdown run by TimeCount. A valid code
 * opens FindPassTwoActivity with the returned uuid and the phone.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.ui.UIHelper;

import java.util.Timer;

public class FindPassActivity extends Activity {
    private EditText etMobile, etVCode;
    private Timer timer;
    private Button btnGetVCode;
    private ProgressDialog myDialog;
    private Button registerSubmit;
    private TimeCount time;
    private String phone;
    private Dialog myCurDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_pass);
        findViewById(R.id.register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etMobile = (EditText) findViewById(R.id.register_et_mobile);
        etVCode = (EditText) findViewById(R.id.register_et_vcode);
        btnGetVCode = (Button) findViewById(R.id.register_btn_vcode);
        registerSubmit = (Button) findViewById(R.id.findpsd_submit);

        // 60,000 ms in steps of 1,000 ms gives one tick per second for a minute; the timer starts
        // only after a successful send.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

    }

    /**
     * An invalid number only shows a toast; no request is made.
     */
    public void get_vcode(View v) {
        phone = etMobile.getText().toString();
        if (!ToolString.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, "请输入正确手机号码");
        } else {
            getVCode(phone);
        }
    }

    public void getVCode(final String phone) {
        // Created in the calling method, so when that is a click it handles messages on the UI
        // thread and can safely change the buttons.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    UIHelper.ToastMessage(FindPassActivity.this, "发送成功");

                    // On success the send button is locked and submit is enabled; the countdown's
                    // onFinish unlocks the send button again.
                    btnGetVCode.setClickable(false);
                    registerSubmit.setClickable(true);
                    time.start();

                }
                // This is a separate if, but what 1 falls through both branches because it is
                // neither 0 nor -1.
                if (msg.what == 0) {
                    String obj = (String) msg.obj;
                    UIHelper.ToastMessage(FindPassActivity.this, obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(FindPassActivity.this);
                }
            }
        };

        // The network call runs off the UI thread; every path fills msg and sends it, including
        // the AppException catch.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    com.xr.mobile.entity.Message result = HttpDataHelper
                            .getVCode(phone, "findPass");
                    // Any result type other than success is reported as what 0, with the server's
                    // content as the toast text.
                    if (result.getType() == com.xr.mobile.entity.Message.Type.success) {
                        msg.what = 1;
                        msg.obj = result.getContent();
                    } else {
                        msg.what = 0;
                        msg.obj = result.getContent();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    public void btn_findpwd_submit(View view) {
        String code = etVCode.getText().toString();
        phone = etMobile.getText().toString();
        if (!ToolString.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, "请输入正确手机号码");
        } else if (code.equals("")) {
            UIHelper.ToastMessage(this, "请输入验证码");
        } else if (code.length() != 6) {
            UIHelper.ToastMessage(this, "验证码长度不正确");
        } else {
            validateVCode(phone, code);
        }
    }

    public void validateVCode(final String phone, final String code) {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    Intent intent = new Intent(FindPassActivity.this, FindPassTwoActivity.class);
                    // On success the message content is the uuid, which is passed on with the
                    // phone to the next step.
                    intent.putExtra("uuid", (String) msg.obj);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
                if (msg.what == 0) {
                    String obj = (String) msg.obj;
                    UIHelper.ToastMessage(FindPassActivity.this, obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(FindPassActivity.this);
                }
            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    com.xr.mobile.entity.Message result = HttpDataHelper
                            .validateVCode(phone, "findPass", code);
                    if (result.getType() == com.xr.mobile.entity.Message.Type.success) {
                        msg.what = 1;
                        msg.obj = result.getContent();
                    } else {
                        msg.what = 0;
                        msg.obj = result.getContent();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    public void register_back(View v) {
        finish();
    }

    /**
     * Drives the send button's label and clickability during the 60-second lockout.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request a new code.
            btnGetVCode.setText("获取验证码");
            btnGetVCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVCode.setClickable(false);
            // Integer division truncates, so 42,500 ms left shows as 42S.
            btnGetVCode.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
