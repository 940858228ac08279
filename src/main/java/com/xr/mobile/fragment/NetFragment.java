/*
 * Runs a campus Wi-Fi screen whose four buttons can each show an explanation dialog and then post
 * a code to handler_a. Depending on the code, handler_a opens the QR scanner, checks Wi-Fi and
 * authenticates with the SIM serial, or asks for an account and password. Requests to the server
 * carry username$iccid$session, AES-encrypted with sKeytest and Base64-encoded. Replies carry
 * account$password encrypted the same way, and a good reply can lead to loginPortalGetKey, which
 * fetches a portal key and starts NetLoginOrOutActivity. The static lastClickTimeLong, kept by
 * MyCountDownTimer, blocks repeat requests for 20 seconds, and onCreateView must run first because
 * it sets the context, preferences, Wi-Fi manager, IP, SIM serial and clickable flag the handlers
 * read.
 */
package com.xr.mobile.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.common.message.Log;
import com.xr.mobile.activity.MipcaActivityCapture;
import com.xr.mobile.activity.NetLoginOrOutActivity;
import com.xr.mobile.activity.ProcessDescBreakdownActivity;
import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;
import com.xr.mobile.util.AES;
import com.xr.mobile.util.DeviceParams;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.UmengUtil;
import com.xr.mobile.util.UtilsCall;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for every view wired in onCreateView; all taps go
 * through onClick.
 */
@SuppressLint("NewApi")
public class NetFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMER = 1;

    /**
     * Request code matched in onActivityResult for results coming back from MipcaActivityCapture.
     */
    private final static int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Passed as pcode to Upload_SIM_Information from case 2 of handler_a.
     */
    private final static int Upload_SIM_PC = 2;
    private final static int Upload_SIM_GET = 3;
    private ImageView img1;
    private ImageView img2;
    private PopupWindow pop_wifi;
    private PopupWindow pop_new_wifi;
    // 系统wifiManager
    private WifiManager wifimanager;
    /**
     * Static, so the client IP and account stored on it are shared by every instance of this
     * fragment.
     */
    private static Member member = new Member();
    private WifiInfo wifiinfo;
    /**
     * Filled by mReceiver when scan results arrive, and by the polling thread in
     * refreshWifiStatusOnTime.
     */
    private List<ScanResult> mScanResults;

    private String key;
    /**
     * Base64 AES ciphertext of username$iccid$sessionid, built in onActivityResult from a scanned
     * code.
     */
    private String key1;
    /**
     * Ciphertext of username$iccid$time, rebuilt at the start of each request to URLs.CONSENT_URL.
     */
    private String key2;
    /**
     * SIM serial, cut to at most 19 characters, set only when the SIM state is ready.
     */
    private String iccid;
    private String pwd;

    /**
     * Set true once the portal key request in loginPortalGetKey returns JSON.
     */
    private Boolean Is_Ok = false;

    /**
     * Its bytes are the AES key for every encryption of a request payload and every decryption of
     * a reply in this class.
     */
    private String sKeytest = "1234567890123456";
    /**
     * Account, taken from a decrypted server reply or typed into the account dialog.
     */
    private String zhanghao;
    private String cSrc2 = "mima";
    /**
     * Password from the same two sources; it stays null until one of them sets it and is sent as
     * the password extra to NetLoginOrOutActivity.
     */
    private String mima = null;
    /**
     * Read when the fragment is constructed and used both as userName and as the first field of
     * every encrypted payload.
     */
    private String username = ToolProperties.get("user.mobile");

    private Context context;

    SharedPreferences preferences;

    /**
     * Time of the last call to isFastDoubleClickShort that returned false; static, so shared by
     * all instances.
     */
    private static long lastClickTimeShort;
    /**
     * Whole seconds left on the running 20-second MyCountDownTimer; 0 means no countdown is
     * running and a new request may start.
     */
    private static long lastClickTimeLong;
    /**
     * Countdown started before each request; its ticks keep lastClickTimeLong up to date.
     */
    private MyCountDownTimer mc;
    /**
     * ButterKnife fields, bound at the end of onCreateView after listeners were already attached
     * by id.
     */
    @BindView(R.id.wifi_btn)
    TextView wifiBtn;
    @BindView(R.id.pad_btn)
    TextView padBtn;
    @BindView(R.id.Usesteps_tv)
    TextView UsestepsTv;
    @BindView(R.id.pc_btn)
    TextView pcBtn;
    @BindView(R.id.phone_btn)
    TextView phoneBtn;
    private Dialog myDialog;
    /**
     * Preferences holding the don't-show-again flags written by showDialog and the Memory checkbox
     * state.
     */
    protected SharedPreferences sp;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context has to be set first, because the dialogs and toasts in later handlers use it.
        context = getActivity();
        View view = getViews(inflater, R.layout.fragment_net_all, container, true);
        setTitle("校园WIFI");
        /**
         * 跳转扫码前先请求相机权限
         */
        UmengUtil.requestPermissionIfDenied(Manifest.permission.CAMERA, getActivity(), 0);
        // Lets mReceiver see scan results and Wi-Fi state changes while the activity is alive.
        registerBroadcast();
        // 点击事件绑定
        view.findViewById(R.id.pc_btn).setOnClickListener(this);
        view.findViewById(R.id.phone_btn).setOnClickListener(this);
        view.findViewById(R.id.pad_btn).setOnClickListener(this);
        view.findViewById(R.id.wifi_btn).setOnClickListener(this);
        view.findViewById(R.id.Usesteps_tv).setOnClickListener(this);
        // 常见问题
        view.findViewById(R.id.Commonproblem_tv).setOnClickListener(this);

        // onClick has no case for either banner id, so a tap on a banner reaches only its default
        // branch.
        img1 = (ImageView) view.findViewById(R.id.net_banner_one);
        img1.setOnClickListener(NetFragment.this);
        img1.setImageResource(R.drawable.net_top_banner);
        img2 = (ImageView) view.findViewById(R.id.net_banner_two);
        img2.setOnClickListener(NetFragment.this);
        img2.setImageResource(R.drawable.net_top_banner);

        // The new policy has only a log penalty, so violations detected on this thread, network
        // calls included, are logged instead of treated as fatal; it replaces whatever policy the
        // thread had.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork().detectAll()
                .penaltyLog().build();

        StrictMode.setThreadPolicy(policy);
        sp = getActivity().getSharedPreferences("HuBeiZhangDa", Context.MODE_PRIVATE);

        // 初始化wifiManager
        wifimanager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // Initial client IP; with no Wi-Fi address getIpAddress gives 0, which intToIp renders as
        // 0.0.0.0. checkIP refreshes it before an account login.
        wifiinfo = wifimanager.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        clientip = intToIp(ipAddress);

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The probe only prints a stack trace when the class is missing; nothing below depends on
        // its outcome.
        try {
            Class.forName("android.telephony.gemini.GeminiSmsManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Only a ready SIM enables the SIM-based actions: every path that sends iccid first checks
        // clickable.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                clickable = true;// 可点击
                iccid = tm.getSimSerialNumber();
                // A 20-character serial keeps its first 19 characters; shorter serials and null
                // pass through unchanged.
                if (iccid != null && iccid.length() > 19) {
                    iccid = iccid.substring(0, 19);
                }
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                UIHelper.ToastLongMessage(getActivity(), "没有Sim卡");
                clickable = false;
                break;

            default:
                UIHelper.ToastLongMessage(getActivity(), "SIM卡被锁定或未知状态");
                clickable = false;
                break;
        }
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Assigned in every branch of the SIM-state switch in onCreateView, so it is non-null once
     * that method has run.
     */
    private Boolean clickable;

    /**
     * 二维码带过来的地址
     */
    private String ScanCode_Url = "";
    /**
     * Request parameters for the portal key call, rebuilt each time loginPortalGetKey runs.
     */
    private Map<String, Object> params = null;
    private Handler handler = new Handler();
    /**
     * Dismisses pop_wifi if it is showing when this is posted to handler.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            System.err.println("按钮点击");
            if (pop_wifi != null && pop_wifi.isShowing()) {
                pop_wifi.dismiss();
            }
        }
    };

    /**
     * The four connect buttons all follow one pattern: if their don't-show-again flag is still 0,
     * showDialog runs first and its confirm button posts the code; otherwise the code is posted at
     * once.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pc_btn:
                // pc_btn posts code 1; showDialog type 1 is what writes pc_sw_pop.
                int anInt = sp.getInt("pc_sw_pop", 0);
                if (anInt == 0) {
                    showDialog("PC上网", context.getString(R.string.string_net_pc), 1, new UtilsCall() {
                        @Override
                        public Object execution(Object o) {
                            handler_a.sendEmptyMessage(1);
                            return null;
                        }
                    });
                } else {
                    handler_a.sendEmptyMessage(1);
                }
                break;
            case R.id.phone_btn:
                int shouj = sp.getInt("shouj_sw_pop", 0);
                if (shouj == 0) {
                    showDialog("手机上网", context.getString(R.string.shoujishangwang), 2, new UtilsCall() {
                        @Override
                        public Object execution(Object o) {
                            handler_a.sendEmptyMessage(2);
                            return null;
                        }
                    });
                } else {
                    handler_a.sendEmptyMessage(2);
                }
                break;
            case R.id.pad_btn:
                int pad_sw_pop = sp.getInt("pad_sw_pop", 0);
                if (pad_sw_pop == 0) {
                    showDialog("PAD上网", context.getString(R.string.padshangwang), 3, new UtilsCall() {
                        @Override
                        public Object execution(Object o) {
                            handler_a.sendEmptyMessage(3);
                            return null;
                        }
                    });
                } else {
                    handler_a.sendEmptyMessage(3);
                }
                break;
            case R.id.wifi_btn:
                int qit_sw_pop = sp.getInt("qit_sw_pop", 0);
                if (qit_sw_pop == 0) {
                    showDialog("体验上网", context.getString(R.string.tiyanshangwang), 4, new UtilsCall() {
                        @Override
                        public Object execution(Object o) {
                            handler_a.sendEmptyMessage(4);
                            return null;
                        }
                    });
                } else {
                    handler_a.sendEmptyMessage(4);
                }

                break;
            case R.id.Commonproblem_tv:
                Intent intent = new Intent(context, ProcessDescBreakdownActivity.class);
                startActivity(intent);
                break;
            // Fetches and shows the user's Wi-Fi password; needs a ready SIM and no countdown
            // running.
            case R.id.Usesteps_tv:
                if (!clickable) {
                    UIHelper.ToastMessage(getActivity(), "请检查Sim卡是否安装好！");
                    break;
                }
                // The countdown starts before the request, so a second tap within 20 seconds lands
                // in the throttled warning branch.
                if (lastClickTimeLong == 0) {
                    mc = new MyCountDownTimer(20000, 1000);
                    mc.start();
                    if (show_pwd_dialog == null) {
                        // Created only when none exists; each callback of
                        // Upload_SIM_Information_getPWD dismisses it and sets it back to null.
                        show_pwd_dialog = MMAlert.loading(context, "密码获取中..");
                        show_pwd_dialog.show();
                    }
                    Upload_SIM_Information_getPWD();

                } else {
                    // isFastDoubleClickShort returns false at most once per 3 seconds, so rapid
                    // taps produce one warning showing the seconds left.
                    if (!isFastDoubleClickShort()) {
                        UIHelper.ToastMessage(context, "您的操作太频繁了，请" + lastClickTimeLong + "秒后再试");
                    }
                }

            default:
                break;
        }
    }

    /**
     * Message codes match showDialog's type: 1 and 3 open the scanner, 2 authenticates the
     * connected phone with its SIM, and 4 starts an account login.
     */
    Handler handler_a = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Scanning returns to onActivityResult with SCANNIN_GREQUEST_CODE; case 3 does
                // exactly the same.
                case 1: {
                    if (!clickable) {
                        UIHelper.ToastMessage(getActivity(), "请检查Sim卡是否安装好！");
                        break;
                    }
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                    break;
                }
                case 2:
                    if (!clickable) {
                        UIHelper.ToastMessage(getActivity(), "请检查Sim卡是否安装好！");
                        break;
                    }
                    // This timestamp becomes the sessionid and the last field of the encrypted
                    // payload in Upload_SIM_Information and Upload_SIM_Information_getPWD.
                    time = System.currentTimeMillis();
                    // Reused across retries of this case, so only one loading dialog is shown.
                    if (dialog == null) {
                        dialog = MMAlert.loading(context, "连接中...");
                        dialog.show();
                    }

                    // If Wi-Fi was off, it is turned on and the handler waits 3 seconds on its own
                    // thread before reading the SSID. When Wi-Fi is already on at a pass, this
                    // whole block is skipped.
                    if (!wifimanager.isWifiEnabled()) {
                        wifimanager.setWifiEnabled(true);
                        wifimanager.startScan();
                        try {
                            Thread.sleep(3000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        wifiinfo = wifimanager.getConnectionInfo();
                        String ssid = wifiinfo.getSSID();
                        System.out.println("--------ssid---------" + ssid);
                        // While the SSID is still unknown the case re-posts itself with arg1 one
                        // higher. The first message has arg1 0, so the pass with arg1 21 is the
                        // one that gives up, after 22 passes, and closes the dialog with a
                        // wrong-signal toast.
                        if ("<unknown ssid>".equals(ssid)) {
                            Message ms = new Message();
                            ms.what = 2;
                            ms.arg1 = msg.arg1 + 1;
                            if (msg.arg1 > 20) {
                                dialog.dismiss();
                                dialog = null;
                                UIHelper.ToastMessage(getActivity(), "请选择正确的WIFI信号");
                            } else {
                                handler_a.sendMessage(ms);
                            }

                            break;
                        } else {
                            System.out.println(ssid);
                            System.out.printf("wifiinfo----" + String.valueOf(wifiinfo));
                        }

                    }

                    // The dialog is closed before authentication; the retry path above leaves it
                    // open instead.
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    member.setClientIp(clientip);
                    // 判断是否重复点击
                    if (lastClickTimeLong == 0) {
                        UIHelper.ToastMessage(getActivity(), "认证中，请等待...");
                        mc = new MyCountDownTimer(20000, 1000);
                        mc.start();

                        Upload_SIM_Information(Upload_SIM_PC);
                    } else {
                        if (!isFastDoubleClickShort()) {
                            UIHelper.ToastMessage(context, "您的操作太频繁了，请" + lastClickTimeLong + "秒后再试");
                        }
                    }
                    break;
                case 3:
                    if (!clickable) {
                        UIHelper.ToastMessage(getActivity(), "请检查Sim卡是否安装好！");
                        break;
                    }
                    Intent intent1=new Intent();
                    intent1.setClass(getActivity(), MipcaActivityCapture.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent1, SCANNIN_GREQUEST_CODE);
                    break;
                case 4:
                    // NET开启时直接跳转，否则弹出账号密码输入框
                    if (URLs.NET) {
                        Intent intent = new Intent(getActivity(), NetLoginOrOutActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("clientip", clientip);
                        intent.putExtra("zhanghao",
                                URLs.ZHANGHAO == null ? zhanghao : URLs.ZHANGHAO);
                        startActivity(intent);
                    } else {
                        showPwdPop_zhanghaomm();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private Dialog dialog;
    private Dialog show_pwd_dialog;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;
    private PopupWindow pop;
    private long time;

    /**
     * Builds the same scanner intent that cases 1 and 3 of handler_a start inline.
     */
    private void goToMipca() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * Toggles pop_wifi: a second call while it is showing only dismisses it. On a 1080x1920 screen
     * the window is 540x192, half the width and a tenth of the height.
     */
    private void showPop() {
        if (pop_wifi != null && pop_wifi.isShowing()) {
            pop_wifi.dismiss();
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wifi_pop, null);
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mPopupWindowWidth = mScreenWidth * 1 / 2;
        mPopupWindowHeight = mScreenHeight * 1 / 10;
        pop_wifi = new PopupWindow(view, mPopupWindowWidth, mPopupWindowHeight);
        pop_wifi.setOutsideTouchable(false);
        pop_wifi.setFocusable(false);
        pop_wifi.setTouchable(true);
        // Alpha 50 of 255 makes the backdrop mostly transparent grey.
        ColorDrawable color = new ColorDrawable(Color.argb(50, 52, 53, 55));

        pop_wifi.setBackgroundDrawable(color);
        pop_wifi.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @SuppressLint("SimpleDateFormat")
    private void Upload_SIM_Information(int pcode) {

        try {
            /**
             * 生成动态密码
             */
            key2 = Base64.encodeToString(AES.encrypt(sKeytest.getBytes(), (username + "$" + iccid + "$" + time).getBytes()), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 先去服务器验证
         */
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "checkAuto");
        params.put("KeyId", "1");
        params.put("sim", iccid);
        params.put("sessionid", time + "");
        params.put("userName", username);
        // Base64 with flag 0 can contain +, / and = and inserts line breaks, so the value is
        // URL-encoded before being sent.
        params.put("entryptData", URLEncoder.encode(key2));

        HttpDataHelper.getScanCode(getActivity(), URLs.CONSENT_URL, params, new HttpCallBack() {

            @Override
            public void callback(JSONObject jsonOBJ) {
                try {
                    // The split pattern escapes $ because split takes a regex. A reply decrypting
                    // to acc$pw gives zhanghao acc and mima pw; one with no $ makes split[1]
                    // throw, and the exception is caught below.
                    String password = new String(AES.decrypt(sKeytest.getBytes(), Base64.decode(jsonOBJ.getString("entryptData"), 0)));
                    String[] split = password.split("\\$");
                    zhanghao = split[0];
                    mima = split[1];
                    member.setZhangHao(zhanghao);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * 判断是否可以自动上网
                 */
                if (!URLs.NET) {
                    loginPortalGetKey();
                }

            }

            @Override
            public void callback(byte[] result) {


            }

            @Override
            public void callback(String string) {
            }
        }, null);

    }

    @SuppressLint("SimpleDateFormat")
    private void Upload_SIM_Information_getPWD() {

        try {
            /**
             * 生成动态密码
             */
            key2 = Base64.encodeToString(AES.encrypt(sKeytest.getBytes(), (username + "$" + iccid + "$" + time).getBytes()), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 先去服务器验证
         */
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "acquireUserInfo");
        params.put("KeyId", "1");
        params.put("sim", iccid);
        params.put("sessionid", time + "");
        params.put("userName", username);
        params.put("entryptData", URLEncoder.encode(key2));
        System.err.println("---Upload_SIM-->" + params.toString());

        HttpDataHelper.getScanCode(getActivity(), URLs.CONSENT_URL, params, new HttpCallBack() {

            @Override
            public void callback(JSONObject jsonOBJ) {
                // Every callback on both HttpCallBack objects closes and clears show_pwd_dialog,
                // so the loading dialog ends whichever one HttpDataHelper calls.
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
                try {
                    String password = new String(AES.decrypt(sKeytest.getBytes(), Base64.decode(jsonOBJ.getString("entryptData"), 0)));
                    String[] split = password.split("\\$");
                    zhanghao = split[0];
                    mima = split[1];
                    member.setZhangHao(zhanghao);
                    // Only this path shows anything on success; any decoding failure becomes a
                    // password-fetch-failed toast.
                    showPwdPop(mima);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.ToastMessage(context, "密码获取失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.ToastMessage(context, "密码获取失败");
                }
            }

            @Override
            public void callback(byte[] result) {
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
            }

            @Override
            public void callback(String string) {
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
            }
        }, new HttpCallBack() {

            @Override
            public void callback(JSONObject result) {
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
            }

            @Override
            public void callback(byte[] result) {
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
            }

            @Override
            public void callback(String string) {
                if (show_pwd_dialog != null) {
                    show_pwd_dialog.dismiss();
                    show_pwd_dialog = null;
                }
            }
        });

    }

    // 开启popwindo
    private void showPopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_net_all_pop, null);
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mPopupWindowWidth = mScreenWidth * 8 / 9;
        mPopupWindowHeight = mScreenHeight * 3 / 4;
        pop = new PopupWindow(view, mPopupWindowWidth, mPopupWindowHeight);
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
        pop.setTouchable(true);

        CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox1);
        Button btn = (Button) view.findViewById(R.id.pop_cancel);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The Memory flag is written as soon as the box changes, and the saved value
                    // is loaded into the box again each time the window opens.
                    sp.edit().putBoolean("Memory", true).commit();
                } else {
                    sp.edit().putBoolean("Memory", false).commit();
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // 设置对号
        if (sp.getBoolean("Memory", false)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        pop.setBackgroundDrawable(color);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 关闭Popwindow
     */
    public void closePop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK) {
                    String s = data.getExtras().getString("result");
                    // The pattern splits on the literal pair $$: a code X$$abc gives split[0] X
                    // and split[1] abc.
                    String[] split = s.split("\\$\\$");
                    // 只把SIM卡信息发给本应用的扫码验证服务
                    if (split.length < 2 || !URLs.ScanCode.equals(split[0])) {

                        UIHelper.ToastLongMessage(getActivity(), "二维码内容不正确!");
                        break;
                    } else {
                        ScanCode_Url = split[0];
                        try {
                            // Here the scanned session id replaces the timestamp as the last
                            // payload field.
                            key1 = Base64.encodeToString(AES.encrypt(sKeytest.getBytes(),
                                    (username + "$" + iccid + "$" + split[1]).getBytes()), 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("type", "checkUser");
                        params.put("KeyId", "1");
                        params.put("sessionid", split[1]);
                        params.put("sim", iccid);
                        params.put("userName", username);
                        params.put("entryptData", URLEncoder.encode(key1));
                        // In debug builds the target URL and the full parameter map are shown in a
                        // toast.
                        if (URLs.DEBUG) {
                            Toast.makeText(getActivity(), ScanCode_Url + "\n扫码上传的请求参数：" + params.toString(), Toast.LENGTH_LONG).show();
                        }
                        HttpDataHelper.getScanCode(getActivity(), ScanCode_Url, params, new HttpCallBack() {

                            @Override
                            public void callback(JSONObject result) {
                                try {
                                    // The server's checkMessage is passed through
                                    // UmengUtil.getErrorCode before being shown.
                                    UIHelper.ToastLongMessage(getActivity(), UmengUtil.getErrorCode(  result.getString("checkMessage").toString()));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (URLs.DEBUG) {
                                        UIHelper.ToastLongMessage(getActivity(), UmengUtil.getErrorCode(  e.toString()));
                                    }

                                }
                            }

                            @Override
                            public void callback(byte[] result) {
                            }

                            @Override
                            public void callback(String string) {
                            }
                        }, null);
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the last accepted call was less than 3 seconds ago; only false returns
     * update the stored time. Accepted at 10000 ms, a call at 12000 returns true without
     * recording, and one at 13500 returns false and records 13500. A zero or negative gap counts
     * as not fast.
     */
    public static boolean isFastDoubleClickShort() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTimeShort;
        if (0 < timeD && timeD < 3000) {
            return true;
        }
        lastClickTimeShort = time;
        return false;
    }

    /**
     * IP地址转换
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    /**
     * Static and shared across instances; onCreateView and checkIP overwrite it, and
     * loginPortalGetKey and NET-mode launches read it.
     */
    private static String clientip;

    /**
     * 向门户请求登录所需的key，成功后跳转登录页
     */
    private void loginPortalGetKey() {
        myDialog = MMAlert.loading(getActivity(), "认证中，请等待...");
        params = new HashMap<String, Object>();
        params.put("code", "1");
        // The Java literal \\ is a single backslash, so the value reads Phone:model\SDK:version
        // before URL encoding.
        params.put("device", URLEncoder.encode("Phone:" + DeviceParams.getModel() + "\\" + "SDK:" + DeviceParams.buildSDK()));
        params.put("clientip", clientip);
        params.put("clientType", "android");
        params.put("version", DeviceParams.osVersion());
        System.err.println("loginPortalGetKey---" + params);
        HttpDataHelper.getJson2Http(getActivity(), myDialog, URLs.PORTAL_URL, params, new HttpCallBack() {

            @Override
            public void callback(byte[] result) {
            }

            @Override
            public void callback(JSONObject jsonOBJ) {
                // myDialog is dismissed here and is also handed to HttpDataHelper with the
                // request.
                Is_Ok = true;
                myDialog.dismiss();
                Intent intent = new Intent(getActivity(), NetLoginOrOutActivity.class);
                intent.putExtra("clientip", clientip);
                intent.putExtra("zhanghao", URLs.ZHANGHAO == null ? zhanghao : URLs.ZHANGHAO);

                if (URLs.NET) {
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    try {
                        // A reply without key is only logged, and the activity still starts
                        // without the Keys extra.
                        intent.putExtra("Keys", jsonOBJ.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    intent.putExtra("password", mima);
                    startActivity(intent);
                }
            }

            @Override
            public void callback(String string) {
            }
        });
    }

    /**
     * 上网方式说明弹框，确认后执行回调
     */
    private void showDialog(String t, String text, final int type, final UtilsCall call) {
        WindowManager wm = (this.getActivity()).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_net_pop, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        Button btn_qr = (Button) layout.findViewById(R.id.btn_qr);
        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.ckbox_not_show);
        btn_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // type selects the preference key onClick reads: 1 pc_sw_pop, 2 shouj_sw_pop, 3
                // pad_sw_pop, 4 qit_sw_pop. Any other type saves nothing.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor edit = sp.edit();
                    switch (type) {
                        case 1:
                            edit.putInt("pc_sw_pop", 1);
                            break;
                        case 2:
                            edit.putInt("shouj_sw_pop", 1);
                            break;
                        case 3:
                            edit.putInt("pad_sw_pop", 1);
                            break;
                        case 4:
                            edit.putInt("qit_sw_pop", 1);
                            break;
                        default:
                            break;
                    }
                    edit.commit();
                }

                // The dialog closes before call runs, so work posted by call starts with it
                // already dismissed.
                loadingDialog.dismiss();
                call.execution(null);
            }
        });
        title.setText(t);
        // 这里是对应按钮弹框提示内容
        pop_text.setText(text);
        // The content is 80% by 40% of the display: 864x768 on a 1080x1920 screen.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), (int) (h * 0.4)));

        loadingDialog.show();
    }

    /**
     * 显示上网密码弹框
     */
    private void showPwdPop(String pwd) {
        WindowManager wm = (this.getActivity()).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_pwd_pop, null);
        TextView title = (TextView) layout.findViewById(R.id.title);

        Button btn_qr = (Button) layout.findViewById(R.id.btn_qr);
        btn_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        title.setText("上网密码");
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        pop_text.setText(pwd);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), (int) (h * 0.4)));

        loadingDialog.show();
    }

    /**
     * Account-login dialog for case 4 when URLs.NET is false. It is filled from the user
     * preferences, saves what is confirmed there, and then runs the same 20-second gate before
     * loginPortalGetKey.
     */
    private void showPwdPop_zhanghaomm() {
        WindowManager wm = (this.getActivity()).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_zhanghao_mm_pop, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        Button btn_qr = (Button) layout.findViewById(R.id.btn_qr);
        Button btn_qx = (Button) layout.findViewById(R.id.btn_qx);
        final EditText zhangh = (EditText) layout.findViewById(R.id.edit_phone);
        final EditText edit_pwd = (EditText) layout.findViewById(R.id.edit_pwd);
        preferences = getActivity().getSharedPreferences("user", 0);
        // getSharedPreferences does not return null here, so this branch always runs, and empty
        // strings fill the fields on first use.
        if (preferences != null && !preferences.equals("")) {
            String account = preferences.getString("account", "");
            String pwd = preferences.getString("pwd", "");
            zhangh.setText(account);
            edit_pwd.setText(pwd);
        }
        btn_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; the values are saved even if checkIP then rejects
                // the connection.
                if (!zhangh.getText().toString().isEmpty() && !edit_pwd.getText().toString().isEmpty()) {
                    zhanghao = zhangh.getText().toString();
                    mima = edit_pwd.getText().toString();
                    preferences = getActivity().getSharedPreferences("user", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("account", zhanghao);
                    editor.putString("pwd", mima);
                    editor.commit();
                    // The dialog stays open when the IP check fails or a countdown is running, so
                    // the user can retry without retyping.
                    if (checkIP()) {
                        // 判断是否重复点击
                        if (lastClickTimeLong == 0) {
                            mc = new MyCountDownTimer(20000, 1000);
                            mc.start();
                            loginPortalGetKey();
                            loadingDialog.dismiss();
                        } else {
                            if (!isFastDoubleClickShort()) {
                                UIHelper.ToastMessage(context, "您的操作太频繁了，请" + lastClickTimeLong + "秒后再试");
                            }
                        }

                    }
                } else {
                    UIHelper.ToastMessage(context, "请输入账号密码");
                }
            }
        });
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        title.setText("体验上网");
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), (int) (h * 0.4)));
        loadingDialog.show();
    }

    /**
     * Runs for the 20-second block on repeat requests; the owner of the gate is the static
     * lastClickTimeLong, not this object.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            lastClickTimeLong = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 19400 ms left gives 19. A final tick below 1000 ms
            // already gives 0, which opens the gate just before onFinish.
            lastClickTimeLong = millisUntilFinished / 1000;
        }
    }

    /**
     * 向服务器发起POST请求
     *
     * @param url 请求地址
     * @return web端返回内容，失败时返回错误说明
     */
    public String posturl(String url) {

        InputStream is;
        String result;
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);
            HttpResponse response;

            response = httpclient.execute(httppost);

            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // Kept as the return value if reading the body fails after the connection succeeded.
            result = "Fail to convert net stream!";
        } catch (Exception e) {

            result = "Fail to establish http connection!" + e.toString();
            return result;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));// 解决中文乱码问题

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                // Each line gets a newline appended, so a non-empty result always ends in one.
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * The maximum priority only affects ordering when a broadcast is delivered in order; normal
     * broadcasts ignore it.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // 监听wifi状态改变
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        getActivity().registerReceiver(mReceiver, filter);
    }

    // 定义广播接收器，接受wifi状态改变
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mScanResults = wifimanager.getScanResults();
                Log.d("jx______", "mScanResults.size()===" + mScanResults.size());
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifimanager.startScan();
                        break;

                }
            }
        }

    };

    /**
     * Loop flag for the polling thread; set to false once a non-empty scan result is seen.
     */
    protected boolean isUpdate = true;

    /**
     * Starts a scan, then polls getScanResults every 300 ms on a background thread until the list
     * is non-empty, storing it in mScanResults.
     */
    private void refreshWifiStatusOnTime() {
        wifimanager.startScan();
        new Thread() {
            @Override
            public void run() {
                while (isUpdate) {
                    mScanResults = wifimanager.getScanResults();

                    Log.d("jx____", "循环 mResults.size=" + mScanResults.size());
                    if (mScanResults != null && mScanResults.size() > 0) {
                        isUpdate = false;
                        Log.d("jx____", "循环size>0,mResults.size=" + mScanResults.size());
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }

            ;
        }.start();
    }

    private boolean checkIP() {
        boolean istrue = false;
        wifiinfo = wifimanager.getConnectionInfo();
        int ipAddress = wifiinfo.getIpAddress();
        clientip = intToIp(ipAddress);
        if ("0.0.0.0".equals(clientip)) {
            UIHelper.ToastMessage(context, "网络异常，请重新连接正确的WIFI信号，如仍未连接，请联系电信维护人员");
        } else {
            if (clientip.startsWith("100.64")) {
                istrue = true;
            } else {
                UIHelper.ToastMessage(context, "请选择正确的WIFI信号");
            }
        }
        return istrue;
    }
}
