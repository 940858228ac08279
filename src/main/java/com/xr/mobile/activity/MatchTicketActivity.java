/*
 * Hosts a ticket-grabbing web page in a WebView and carries out the booking steps the page asks
 * for. onCreate copies the HTTP client's cookies into the WebView and fetches the member. Only
 * after that fetch succeeds is the JavaScript bridge "andtojs" registered and the page loaded. The
 * page calls clickOnAndroid with "id,state", which fetches that ticket, checks its start time,
 * then either asks to confirm a booking (state "0") or opens the QR-code screen (state "1"). A
 * successful booking reply triggers a second request that edits the ticket count. The fields
 * member, tickets and ticketer carry data between these steps and are filled in that order.
 */
package com.xr.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.Ticketer;
import com.xr.mobile.entity.Tickets;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.ToolMyHttp;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MatchTicketActivity extends BaseActivity {

    private WebView webView;
    /**
     * Built in onCreate. It is loaded once the member arrives, again on every onResume, and from
     * the notice dialog's OK button.
     */
    private String url;
    Intent intent;
    Context context;
    /**
     * Starts empty and is replaced by the parsed reply in loadMember. The bridge and initData read
     * the id, phone, school and nickname from it.
     */
    Member member = new Member();
    Ticketer ticketer = new Ticketer();
    /**
     * Null until the first ticket-info reply arrives in loadTickets. The booking handler and
     * initData read its id and times.
     */
    Tickets tickets;
    private String activeName;
    private int curActiveId;
    private String lastUrl = null;
    /**
     * Cleared when the user asks before the sale opens. The notice dialog's OK button reloads the
     * page only while this is true.
     */
    Boolean isUrl=true;
    /**
     * Receives the booking reply from applyAdd. Gson's toString of a string element keeps its
     * double quotes, which is why each literal compared against is wrapped in escaped quotes. On
     * success it shows a notice and sends the ticket id with state 1 to the count-edit endpoint,
     * whose reply goes to ticket_http.
     */
    Handler handler_http = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            System.out.println(msg.obj.toString());
            if (msg.what == 1) {
                JsonParser jp = new JsonParser();
                JsonElement parse = jp.parse(msg.obj.toString());
                JsonElement type = parse.getAsJsonObject().get("msg");
                String s = type.toString();
                System.out.println(s);
                if ("\"抢票成功\"".equals(s)) {
                    showDialog("提示", "抢票成功！", 0, 0, "");
                    Map<String, Object> parem2 = new HashMap<String, Object>();
                    parem2.put("id", tickets.getId());
                    parem2.put("state", 1);
                    HttpDataHelper.get(ticket_http, URLs.LOCAL_EDIT_TICKETCOUNT, parem2);
                } else if ("\"抢票失败\"".equals(s)) {
                    UIHelper.ToastMessage(context, "抢票失败");
                } else if ("\"请勿重复预定.\"".equals(s)) {
                    // 重复预定时不提示
                }
            } else {
                // A non-success code shows a toast unless the body carries the repeated-booking
                // text, so a second booking stays quiet.
                if (!msg.obj.toString().contains("请勿重复预定.")) {
                    UIHelper.ToastMessage(context, "报名失败");
                }
            }

            return false;

        }
    });
    /**
     * Receives the count-edit reply. Only a non-success code whose body lacks the repeated-booking
     * text produces a toast.
     */
    Handler ticket_http = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg.obj.toString());
            if (msg.what == 1) {
                JsonParser jp = new JsonParser();
                JsonElement parse = jp.parse(msg.obj.toString());
                JsonElement type = parse.getAsJsonObject().get("content");
                String s = type.toString();
                System.out.println(s);
                if ("\"修改成功\"".equals(s)) {

                } else if ("\"票已售完.\"".equals(s)) {
                } else {

                }
            } else {
                if (!msg.obj.toString().contains("请勿重复预定.")) {
                    UIHelper.ToastMessage(context, "报名失败");
                }
            }
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_webview_match, false, false);
        ButterKnife.bind(this);
        url = URLs.URL_PAGES_HOST + "/static/ticket/index.html";
        lastUrl = url;
        context = this;
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cookies must be in the WebView's store before the page loads, so they are synced before
        // loadMember can trigger the load.
        synCookies(this, url);
        loadMember();
    }

    /**
     * Back walks the WebView's history first and closes the activity only when there is no page
     * left. Both cases consume the key. Any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                setResult(RESULT_OK, new Intent());
                webView.goBack();
            } else {
                finish();
            }
            flag = true;
        }
        return flag;

    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
    }

    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url) {
        // The client's cookie string is split on ';' and each piece is set for the page address.
        // For example, "a=1;b=2" sets "a=1" and then "b=2". Cookie acceptance is switched on
        // first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookie = ToolMyHttp.getCookie();
        String[] split = cookie.split(";");
        for (String c : split) {
            cookieManager.setCookie(url, c);
            CookieSyncManager.getInstance().sync();
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The random r parameter makes every request URL different. On success this handler stores the
     * member, configures the WebView and loads the page. Codes 0 and -1 only toast, and the bridge
     * is then not registered.
     */
    public void loadMember() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    final WebSettings webSettings = webView.getSettings();
                    webSettings.setSavePassword(false);
                    webSettings.setSaveFormData(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSupportZoom(false);
                    webView.setWebChromeClient(new MyWebChromeClient());
                    // Scripts reach this object as andtojs. It holds the member just parsed, so
                    // GetLat answers with that id.
                    webView.addJavascriptInterface(new JavaScriptObject(context, member), "andtojs");
                    webView.loadUrl(url);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO + "?r=" + Math.random(), new HashMap<String, Object>());
    }

    final class JavaScriptObject {

        Member mMember;
        Context context;

        public JavaScriptObject(Context context, Member member) {
            this.context = context;
            this.mMember = member;
        }

        /**
         * Expects "id,state". For example, "12,0" gives ticket 12 with state "0". Both states
         * fetch the ticket the same way, and the state is carried along to choose between booking
         * and the QR screen. Any other state is ignored. Input without a comma has no parts[1], so
         * the call throws.
         */
        @JavascriptInterface
        public void clickOnAndroid(String idAndState) {
            String[] parts = idAndState.split(",");
            String state = parts[1];
            int curId = Integer.valueOf(parts[0]);
            if (state.equals("0")) {
                loadTickets(curId, state);

            } else if (state.equals("1")) {
                loadTickets(curId, state);
            }
        }


        /**
         * Returns the stored member's id as text, so id 7 gives "7".
         */
        @JavascriptInterface
        public String GetLat() {
            System.out.print(mMember.getId() + "---------------");
            return mMember.getId() + "";
        }

    }


    /**
     * 在webview里的javascript中追加WebChromeClient的处理(注意alert不显示的问题)
     */
    final class MyWebChromeClient extends WebChromeClient {
        /**
         * Logs the alert text and confirms it at once. Returning true marks the alert as handled,
         * so no native dialog appears and the script continues immediately.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            Log.d("jx", message);
            result.confirm();
            return true;
        }
    }

    /**
     * Posts the id to the ticket-info endpoint and reads the info object into tickets. The start
     * time is parsed as yyyy-MM-dd HH:mm in the device's default time zone. A start time that
     * fails to parse only prints a stack trace, and no dialog appears.
     */
    private void loadTickets(int curActiveId, final String state) {
        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("id", curActiveId);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Gson gson = new Gson();
                    JsonParser jp = new JsonParser();
                    JsonElement parse = jp.parse(msg.obj.toString());
                    JsonElement type = parse.getAsJsonObject().get("info");
                    tickets = gson.fromJson(type, Tickets.class);
                    try {
                        String dateTime = tickets.getTicket_star_time();
                        Calendar c = Calendar.getInstance();
                        c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
                        Long starTime = c.getTimeInMillis();
                        System.out.println(System.currentTimeMillis());
                        System.out.println(starTime);
                        // The comparison is strict. One millisecond after the start gives 1 and
                        // opens booking, while exactly at the start gives 0 and still shows the
                        // wait notice.
                        if ((System.currentTimeMillis() - starTime) > 0) {


                            showDialog("提示", getResources().getString(R.string.ticket_get), 1, curActiveId, state);
                        } else {
                            isUrl=false;
                            showDialog("提示", "暂未到抢票开启时间，请耐心等待...！", 0, 0, "");
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        HttpDataHelper.post(handler, URLs.LOCAL_TICKET_INFOBYID + "?r=" + Math.random(), parem);
    }

    /**
     * Fills the shared ticketer from the last fetched ticket and the member. State "0" then books,
     * and state "1" opens the QR-code screen with both objects. The member's id and university id
     * are unboxed, so either being null throws.
     */
    private void initData(String state) {
        // A long and strings are concatenated, not added. For example, time 1000, mobile "555" and
        // id 7 give "10005557".
        String qrCode = System.currentTimeMillis() + member.getMobile() + member.getId();
        ticketer.setTicket_id(tickets.getId());
        ticketer.setTicket_name(tickets.getActive_name());
        ticketer.setMember_id(member.getId().intValue());
        ticketer.setMember_phone(member.getMobile());
        ticketer.setTicketer_school(member.getUniversityName());
        ticketer.setTicketer_type("".trim());
        ticketer.setTicketer_school_id(member.getUniversityId().intValue());
        ticketer.setTicketer_name(member.getNickname());
        ticketer.setTicketer_professional("".trim());
        ticketer.setIs_used(0);
        ticketer.setIs_apply(0);
        ticketer.setQr_code(qrCode);
        ticketer.setTicket_star_time(tickets.getTicket_star_time());
        ticketer.setTicket_end_time(tickets.getTicket_end_time());
        ticketer.setTicket_ckeck_time(tickets.getTicket_end_time());
        ticketer.setMember_id_check("".trim());
        if (state.equals("0")) {
            applyAdd(ticketer);
        } else if (state.equals("1")) {
            intent = new Intent(this, ActiveQRCodeActivity.class);
            intent.putExtra("tickets", tickets);
            intent.putExtra("ticketer", ticketer);
            context.startActivity(intent);
        }
    }


    /**
     * Sends each ticketer field except is_used to the booking endpoint; the reply goes to
     * handler_http.
     */
    private void applyAdd(Ticketer ticketer) {
        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("ticket_id", ticketer.getTicket_id());
        parem.put("ticket_name", ticketer.getTicket_name());
        parem.put("member_id", ticketer.getMember_id());
        parem.put("member_phone", ticketer.getMember_phone());
        parem.put("ticketer_name", ticketer.getTicketer_name());
        parem.put("ticketer_school", ticketer.getTicketer_school());
        parem.put("ticketer_school_id", ticketer.getTicketer_school_id());
        parem.put("ticketer_professional", ticketer.getTicketer_professional());
        parem.put("ticketer_type", ticketer.getTicketer_type());
        parem.put("is_apply", ticketer.getIs_apply());
        parem.put("qr_code", ticketer.getQr_code());
        parem.put("ticket_star_time", ticketer.getTicket_star_time());
        parem.put("ticket_end_time", ticketer.getTicket_end_time());
        parem.put("ticket_ckeck_time", ticketer.getTicket_ckeck_time());
        parem.put("member_id_check", ticketer.getMember_id_check());
        HttpDataHelper.post(handler_http, URLs.LOCAL_TICKET_BOOKING, parem);
    }

    /**
     * The dialog is 80% of the screen wide, e.g. 864 px on a 1080 px screen, and back cannot
     * dismiss it. With dialogState 1 and state "0" it shows OK and Cancel, and OK closes it and
     * runs initData. With state "1" no dialog is shown and initData runs at once. Any other
     * dialogState makes OK visible, which closes the dialog and reloads the page while isUrl is
     * true.
     */
    private void showDialog(String tittle, String text, int dialogState, final int curActiveId, final String state) {


        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView title = (TextView) layout.findViewById(R.id.title);
        final TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        final Button apply_btn_pass_sub_sure = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
        final Button apply_btn_pass_sub_cla = (Button) layout.findViewById(R.id.apply_btn_pass_sub_cla);
        final RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        final LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
        success_tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        if (dialogState == 1) {
            apply_btn_pass_sub_sure.setVisibility(View.VISIBLE);
            apply_btn_pass_sub_cla.setVisibility(View.VISIBLE);
            if (state.equals("0")) {
                loadingDialog.show();
                apply_btn_pass_sub_sure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        loadingDialog.dismiss();
                        initData(state);

                    }
                });
                apply_btn_pass_sub_cla.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        loadingDialog.dismiss();
                    }
                });
            } else if (state.equals("1")) {
                initData(state);
            }
        } else {
            apply_btn_pass_sub_sure.setVisibility(View.VISIBLE);
            loadingDialog.show();
            apply_btn_pass_sub_sure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    loadingDialog.dismiss();
                    if(isUrl){
                        webView.loadUrl(url);
                        isUrl=true;
                    }

                }
            });
        }

    }

    /**
     * Reloads the page each time the activity comes to the foreground, including its first start
     * and the return from the QR-code screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl(url);
    }
}
