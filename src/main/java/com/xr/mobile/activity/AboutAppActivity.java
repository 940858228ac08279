/*
 * Shows an About screen with the app's version and two actions. Tapping the update label calls
 * UmengUtil.ckUpdate, whose Handler messages choose between an upgrade prompt (what 1) and an
 * already-latest toast (what 2). Accepting the prompt downloads the APK from URLs.APK_URL and
 * opens it only when its package name and signatures match the installed app. Tapping the
 * underlined phone label starts a direct call intent.
 */
package com.xr.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.UmengUtil;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import org.json.JSONObject;

import java.util.Arrays;

public class AboutAppActivity extends BaseActivity {

    /**
     * The activity itself, captured so the anonymous listeners and callbacks below can use it;
     * assigned before super.onCreate.
     */
    Context context;
    @BindView(R.id.versionName)
    TextView versionName;
    private TextView tv_check;
    private TextView tv_phone;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_aboutapp);
        // Must run after setContentView so versionName resolves, and before getVersion's result is
        // set on it.
        ButterKnife.bind(this);
        setTitle("关于APP");
        dialog = MMAlert.loading(this, "加载中..");
        tv_check = (TextView) findViewById(R.id.update_check);
        versionName.setText(getVersion());
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created in onClick on the main thread, so handleMessage runs
                // there and can show dialogs and toasts.
                UmengUtil.ckUpdate(context, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Message codes other than 1 and 2 are ignored; returning false also lets
                        // the Handler's own handleMessage run.
                        switch (msg.what) {
                            case 1:
                                new AlertDialog.Builder(context).setTitle("更新版本").setMessage("有新版本，是否升级?")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Toast.makeText(context, "开始下载...", Toast.LENGTH_LONG).show();
                                                UmengUtil.downLoadFile(context, URLs.APK_URL, new HttpCallBack() {
                                                    @Override
                                                    public void callback(JSONObject jsonObject) {

                                                    }

                                                    @Override
                                                    public void callback(byte[] bytes) {

                                                    }

                                                    @Override
                                                    public void callback(String string) {
                                                        // The string callback is treated as the downloaded
                                                        // APK's path; the JSON and byte callbacks do
                                                        // nothing.
                                                        if (!isSignedLikeThisApp(string)) {
                                                            UIHelper.ToastMessage(context, "安装包校验失败");
                                                            return;
                                                        }
                                                        UmengUtil.openFile(context, string);
                                                    }
                                                });
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).show();
                                break;
                            case 2:
                                UIHelper.ToastMessage(context, "已经是最新版本!");
                                break;
                        }
                        return false;
                    }
                }));
            }
        });
        tv_phone = (TextView) findViewById(R.id.about_app_phone);
        tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without a confirmation step; Android requires the
                // CALL_PHONE permission, and startActivity throws SecurityException without it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + 10000));
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the archive's signatures with GET_SIGNATURES and returns false if the archive cannot
     * be parsed or is unsigned. It returns true only when the archive's package name equals this
     * app's and Arrays.equals finds both signature arrays equal element by element in the same
     * order. Any exception yields false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats as "name(code)", so versionName "1.2" and versionCode 12 give "1.2(12)"; it returns
     * "0" if the package lookup fails.
     */
    public String getVersion() {
        String version = "0";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String name = info.versionName;
            int build = info.versionCode;
            version = name + "(" + build + ")";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
