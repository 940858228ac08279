/*
 * First step of registration: checks a phone number, asks the server to send it a verification
 * code, and verifies the code the user types. On success it opens RegisterTwoActivity with the
 * phone and the uuid the server returned. Network calls run on a background thread, or through
 * HttpDataHelper.get for the public key, and report through a Message to a Handler created on the
 * UI thread, which updates views. A what of 1 means success, 0 a refusal with a message, and -1 an
 * AppException. A public key is fetched at startup, and the get-code button is locked behind a
 * 60-second countdown after each successful send.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.rsa.MyPublicKey;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

    /**
     * One loading dialog field shared by the requests; each new request replaces it, so a handler
     * dismisses whichever dialog was shown last.
     */
    private Dialog myDialog;
    private Button registerSubmit;
    private EditText etMobile, etVCode;
    private Button btnGetVCode;
    private Timer timer;

    private String phone;
    /**
     * Filled once the public-key reply arrives; it stays null if that request fails.
     */
    private MyPublicKey publicKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        this.findViewById(R.id.register_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegisterActivity.this.finish();
                    }
                });
        this.etMobile = (EditText) this.findViewById(R.id.register_et_mobile);
        this.etVCode = (EditText) this.findViewById(R.id.register_et_vcode);
        this.btnGetVCode = (Button) this.findViewById(R.id.register_btn_vcode);
        this.registerSubmit = (Button) this.findViewById(R.id.reg_submit);
        // Fetches the key as soon as the screen is built, behind a loading dialog.
        this.initSecurityKey();
    }

    /**
     * 初始化安全key
     */
    public void initSecurityKey() {

        myDialog = MMAlert.loading(this, "安全检测中..");
        myDialog.show();
        // A what of 1 carries the key JSON; 0 and -1 both toast and log the message text.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myDialog.dismiss();
                if (msg.what == 1) {
                    publicKey = new MyPublicKey((JSONObject) msg.obj);
                    System.out.println("-------123-----" + publicKey);
                } else if (msg.what == 0) {
                    Toast.makeText(RegisterActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    Log.e("TAG", msg.obj.toString());
                } else if (msg.what == -1) {
                    Toast.makeText(RegisterActivity.this, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    Log.e("TAG", msg.obj.toString());
                }
            }
        };

        HttpDataHelper.get(handler, URLs.PUBLIC_KEY, new HashMap<String, Object>());
    }

    /**
     * 点击获取验证码
     *
     * @param v
     */
    public void get_vcode(View v) {
        // The number is kept in the field as well, so later steps reuse the last one entered.
        phone = etMobile.getText().toString();
        if (!ToolString.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, "请输入正确手机号码");
            return;
        }
        getVCode(phone);
    }

    /**
     * 请求服务器获取验证码
     */
    public void getVCode(final String phone) {

        myDialog = MMAlert.loading(this, "请求中..");
        myDialog.show();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myDialog.dismiss();
                if (msg.what == 1) {
                    UIHelper.ToastMessage(RegisterActivity.this, "发送成功");
                    // After a successful send the get-code button is locked and the submit button
                    // enabled until the countdown ends.
                    btnGetVCode.setClickable(false);
                    registerSubmit.setClickable(true);
                    btnTimer();// 按钮上显示定时器
                }
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    UIHelper.ToastMessage(RegisterActivity.this, message);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(RegisterActivity.this);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    com.xr.mobile.entity.Message message = HttpDataHelper.getVCode(phone, "register");
                    // A non-success reply still has content, which is shown to the user as a
                    // toast.
                    if (message.getType() == com.xr.mobile.entity.Message.Type.success) {
                        msg.what = 1;
                        msg.obj = message.getContent();
                    } else {
                        msg.what = 0;
                        msg.obj = message.getContent();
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

    /**
     * 获取验证码按钮后面倒计时
     */
    public void btnTimer() {
        timer = new Timer();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    int s = (Integer) msg.obj;
                    if (0 == s) {
                        timer.cancel();
                        btnGetVCode.setText("获取验证码");
                        btnGetVCode.setClickable(true);
                    } else {
                        btnGetVCode.setText(msg.obj + "秒");
                    }
                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            int i = 60;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // Posts the current value and then decrements it, so the counts go 60, 59, ..., 0.
                msg.obj = i--;
                handler.sendMessage(msg);
            }
        };
        // The first run comes after one second and repeats every second.
        timer.schedule(timerTask, 1000, 1000);
    }


    /**
     * 点击注册下一步
     *
     * @param view
     */
    public void btn_register_submit(View view) {
        String code = etVCode.getText().toString();
        phone = etMobile.getText().toString();
        if (!ToolString.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, "请输入正确手机号码");
            return;
        }

        if (code.equals("")) {
            UIHelper.ToastMessage(this, "请输入验证码");
            return;
        }

        if (code.length() != 6) {
            UIHelper.ToastMessage(this, "验证码长度不正确");
            return;
        }

        validateVCode(phone, code);

    }

    /**
     * 验证（短信）验证码
     *
     * @param phone
     * @param code
     */
    public void validateVCode(final String phone, final String code) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Intent intent = new Intent(RegisterActivity.this, RegisterTwoActivity.class);
                    // On success the reply content is the uuid handed to the next step along with
                    // the phone.
                    intent.putExtra("uuid", (String) msg.obj);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
                if (msg.what == 0) {

                    String message = (String) msg.obj;
                    UIHelper.ToastMessage(RegisterActivity.this, message);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(RegisterActivity.this);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    com.xr.mobile.entity.Message message = HttpDataHelper.validateVCode(phone, "register", code);
                    if (message.getType() == com.xr.mobile.entity.Message.Type.success) {
                        msg.what = 1;
                        msg.obj = message.getContent();
                    } else {
                        msg.what = 0;
                        msg.obj = message.getContent();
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


    /**
     * 返回按钮
     *
     * @param v
     */
    public void register_back(View v) {
        this.finish();
    }

}
