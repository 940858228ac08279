/*
 * Second step of password recovery: the user types a new password twice, and once both copies pass
 * the format check and match, the screen fetches an RSA public key, encrypts the password with it
 * and posts it with the phone and uuid received from the previous screen. The two requests run in
 * sequence through Handlers created on the UI thread, so the key reply starts the reset request. A
 * successful reset opens LoginActivity and closes this screen. Each request shows a blocking
 * progress dialog, and its Handler dismisses that dialog first.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.rsa.MyPublicKey;
import com.xr.mobile.util.rsa.RSA;
import com.xr.mobile.util.ui.UIHelper;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码2
 */

public class FindPassTwoActivity extends Activity {
    private EditText etPass;
    private EditText etPassTwo;
    private ProgressDialog myDialog;
    private static final int RESULT_FROM_CHOICE_UNIVERSITY = 1;

    /**
     * Read from the launching Intent's extras in onCreate and sent unchanged with the reset
     * request; each is null if its extra was absent.
     */
    private String phone = null;
    /**
     * Set only when the key request succeeds, and resetPassword is called right after, so the key
     * is present when the password is encrypted.
     */
    private PublicKey publicKey = null;
    private String uuid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_pass_two);
        Intent fromIntent = getIntent();
        uuid = fromIntent.getStringExtra("uuid");
        phone = fromIntent.getStringExtra("phone");
        etPass = (EditText)findViewById(R.id.register_et_pass);
        etPassTwo = (EditText)findViewById(R.id.register_et_pass_two);
    }

    public void get_university(View view) {
        Intent intent = new Intent(this, ChoiceUniversityActivity.class);
        startActivityForResult(intent, RESULT_FROM_CHOICE_UNIVERSITY);
    }

    public void post_register(View v) {
        final String pass = etPass.getText().toString();
        String passTwo = etPassTwo.getText().toString();

        // Each field is checked on its own first, so an empty or malformed confirmation gets the
        // format message before any mismatch check.
        if (ToolString.isEmpty(pass) || !ToolString.isPass(pass)){
            UIHelper.ToastMessage(this, "密码格式不正确");
            return;
        }

        if (ToolString.isEmpty(passTwo) || !ToolString.isPass(passTwo)){
            UIHelper.ToastMessage(this, "密码格式不正确");
            return;
        }

        if (!pass.equals(passTwo)) {
            UIHelper.ToastMessage(this, "密码输入不一致");
            return;
        }

        // Validation has passed; the reset itself waits until a fresh public key arrives.
        getPublicKey(pass, phone, uuid);
    }

    private void getPublicKey(final String pass, final String phone, final String uuid) {
        myDialog = ProgressDialog.show(this, "", "安全检测中...", true);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 on success with the key JSON in obj; 0 and -1 carry a displayable
                // error in obj and only show a toast, leaving the user here to retry.
                myDialog.dismiss();
                if (msg.what == 1) {
                    publicKey = new MyPublicKey((JSONObject) msg.obj);
                    resetPassword(pass, phone, uuid);
                } else if (msg.what == 0) {
                    Toast.makeText(FindPassTwoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    Toast.makeText(FindPassTwoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpDataHelper.get(handler, URLs.PUBLIC_KEY, new HashMap<String, Object>());
    }

    private void resetPassword(String pass, String phone, String uuid) {
        myDialog = ProgressDialog.show(this, "", "正在提交...", true);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myDialog.dismiss();
                // On success the login screen is started and this one finished, so Back from login
                // does not return to this form.
                if (msg.what == 1) {
                    UIHelper.ToastMessage(FindPassTwoActivity.this, "密码重置成功");
                    startActivity(new Intent(FindPassTwoActivity.this, LoginActivity.class));
                    finish();
                } else if (msg.what == 0) {
                    Toast.makeText(FindPassTwoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(FindPassTwoActivity.this);
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // Only the password is encrypted; phone and uuid are sent as plain parameters.
        params.put("pass", RSA.encrypt(publicKey, pass));
        params.put("phone", phone);
        params.put("uuid", uuid);
        HttpDataHelper.post(handler, URLs.REST_PASSWORD, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled results are dropped without reaching the superclass.
        if (resultCode != RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
