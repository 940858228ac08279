/*
 * Collects a ticket sign-up for one event and posts it to the booking endpoint. On start it fires
 * two independent requests: one for the logged-in member, which also prefills the phone and school
 * fields, and one for the event's ticket record. Either reply can arrive first. Submitting runs
 * initData, which validates the form, turns the nine interest checkboxes into one type string and
 * fills the shared ticketer object. applyAdd then copies that object into request parameters. The
 * booking reply reaches handler_http, which shows a dialog or a toast depending on the server's
 * message text.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.Ticketer;
import com.xr.mobile.entity.Tickets;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyTicketActivity extends BaseActivity {

    @BindView(R.id.lyTitleBar)
    RelativeLayout lyTitleBar;
    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.titleSave)
    Button titleSave;
    @BindView(R.id.ticket_apply_et_name)
    EditText ticketApplyEtName;
    @BindView(R.id.ticket_apply_et_school)
    EditText ticketApplyEtSchool;
    @BindView(R.id.ticket_apply_et_faculty)
    EditText ticketApplyEtFaculty;
    @BindView(R.id.ticket_apply_et_phone)
    EditText ticketApplyEtPhone;
    @BindView(R.id.checkbox1)
    CheckedTextView checkbox1;
    @BindView(R.id.checkbox2)
    CheckedTextView checkbox2;
    @BindView(R.id.checkbox3)
    CheckedTextView checkbox3;
    @BindView(R.id.checkbox4)
    CheckedTextView checkbox4;
    @BindView(R.id.checkbox5)
    CheckedTextView checkbox5;
    @BindView(R.id.checkbox6)
    CheckedTextView checkbox6;
    @BindView(R.id.checkbox7)
    CheckedTextView checkbox7;
    @BindView(R.id.checkbox8)
    CheckedTextView checkbox8;
    @BindView(R.id.checkbox9)
    CheckedTextView checkbox9;
    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.ticket_apply_btn_submit)
    Button ticketApplyBtnSubmit;
    @BindView(R.id.tittle_ticket)
    TextView tittleTicket;
    @BindView(R.id.apply_tv_name)
    TextView applyTvName;
    @BindView(R.id.apply_tv_school)
    TextView applyTvSchool;
    @BindView(R.id.apply_tv_phone)
    TextView applyTvPhone;
    @BindView(R.id.apply_tv_faculty)
    TextView applyTvFaculty;

    /**
     * Single reusable booking record: initData overwrites every field on each valid submit, and
     * applyAdd reads it right after.
     */
    Ticketer ticketer = new Ticketer();
    private Context context;
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<String>();
    /**
     * One slot per interest checkbox, in box order; a checked box puts its view tag in its slot
     * and an unchecked box leaves an empty string.
     */
    String[] check_type = {"", "", "", "", "", "", "", "", ""};
    /**
     * Filled asynchronously by loadTickets and null until that reply arrives, so initData refuses
     * to submit before then.
     */
    Tickets tickets;
    /**
     * Filled asynchronously by loadMember; null until the member request succeeds.
     */
    Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the context field is available to anything that runs during
        // base-class setup.
        this.context = this;
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the bound views only exist once the
        // layout is inflated.
        setContentView(R.layout.activity_ticket_apply, false, false);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("我要报名");
        // Both loads are fire-and-forget; their order of completion is not fixed, which is why
        // initData checks member and tickets for null.
        loadMember(1);
        loadTickets();
        // Each label is HTML with a dark role name followed by a lighter grey description,
        // rendered by Html.fromHtml below.
        String box1 = "<font color=#333333>创业领袖：</font> <font color=#999999>群众的领头羊</font>";
        String box2 = "<font color=#333333>策划文案：</font> <font color=#999999>创意天马行空</font>";
        String box3 = "<font color=#333333>文学鬼才：</font> <font color=#999999>没有文字表达不出</font>";
        String box4 = "<font color=#333333>设计大咖：</font> <font color=#999999>站在审美的最前沿</font>";
        String box5 = "<font color=#333333>摄影达人：</font> <font color=#999999>能拍还能后期</font>";
        String box6 = "<font color=#333333>开发大师：</font> <font color=#999999>“黑客”般的强大</font>";
        String box7 = "<font color=#333333>音频高手：</font> <font color=#999999>精通各种音频软件</font>";
        String box8 = "<font color=#333333>媒体大师：</font> <font color=#999999>自媒体微营销达人</font>";
        String box9 = "<font color=#333333>人力专家：</font> <font color=#999999>你就是伯乐</font>";

        checkbox1.setText(Html.fromHtml(box1));
        checkbox2.setText(Html.fromHtml(box2));
        checkbox3.setText(Html.fromHtml(box3));
        checkbox4.setText(Html.fromHtml(box4));
        checkbox5.setText(Html.fromHtml(box5));
        checkbox6.setText(Html.fromHtml(box6));
        checkbox7.setText(Html.fromHtml(box7));
        checkbox8.setText(Html.fromHtml(box8));
        checkbox9.setText(Html.fromHtml(box9));
    }

    /**
     * One handler for all nine checkboxes, the submit button and the back arrow; CheckedTextView
     * does not toggle itself on click, so each checkbox case toggles explicitly.
     */
    @OnClick({R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox5, R.id.checkbox6, R.id.checkbox7, R.id.checkbox8, R.id.checkbox9, R.id.ticket_apply_btn_submit, R.id.titleBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox1:
                checkbox1.toggle();
                break;
            case R.id.checkbox2:
                checkbox2.toggle();
                break;
            case R.id.checkbox3:
                checkbox3.toggle();
                break;
            case R.id.checkbox4:
                checkbox4.toggle();
                break;
            case R.id.checkbox5:
                checkbox5.toggle();
                break;
            case R.id.checkbox6:
                checkbox6.toggle();
                break;
            case R.id.checkbox7:
                checkbox7.toggle();
                break;
            case R.id.checkbox8:
                checkbox8.toggle();
                break;
            case R.id.checkbox9:
                checkbox9.toggle();
                break;
            case R.id.ticket_apply_btn_submit:
                // applyAdd only runs when validation passed, because it reads the ticketer that
                // initData has just populated.
                if (initData()) {
                    applyAdd();
                }
                break;
            case R.id.titleBack:
                finish();
                break;
        }
    }

    /**
     * Validates in a fixed order and shows a toast only for the first problem found: name, school,
     * faculty, phone, at least one interest, then whether both async loads have finished. Returns
     * true only after filling ticketer; any failure leaves ticketer as it was and returns false.
     */
    private boolean initData() {
        // Rebuilds check_type from the current checkbox states so that unchecking a box since the
        // last attempt is reflected.
        getCheckDate();
        StringBuffer sb = new StringBuffer();
        // Concatenates the checked tags in box order with no separator; for example, if only boxes
        // 2 and 5 are checked with tags "2" and "5", the type is "25".
        for (int i = 0; i < check_type.length; i++) {
            sb.append(check_type[i]);
        }
        String type = sb.toString();
        if ("".equals(ticketApplyEtName.getText().toString())) {
            UIHelper.ToastMessage(context, "请输入真实姓名");
        } else if ("".equals(ticketApplyEtSchool.getText().toString())) {
            UIHelper.ToastMessage(context, "请输入院校名称");
        } else if ("".equals(ticketApplyEtFaculty.getText().toString())) {
            UIHelper.ToastMessage(context, "请输入专业名称");
        } else if ("".equals(ticketApplyEtPhone.getText().toString())) {
            UIHelper.ToastMessage(context, "请输入联系方式");
        } else if ("".equals(type)) {
            UIHelper.ToastMessage(context, "请选择您的意向");
        } else if (member == null || tickets == null) {
            UIHelper.ToastMessage(context, "加载中..");
        } else {
            //生产二维码文本
            String qrCode = System.currentTimeMillis() + member.getMobile() + member.getId();
            ticketer.setTicket_id(tickets.getId());
            ticketer.setTicket_name(tickets.getActive_name());
            // Member ids and university ids are narrowed with intValue, because the ticketer
            // stores them as int.
            ticketer.setMember_id(member.getId().intValue());
            ticketer.setMember_phone(ticketApplyEtPhone.getText().toString());
            ticketer.setTicketer_school(ticketApplyEtSchool.getText().toString());
            ticketer.setTicketer_type(type);
            ticketer.setTicketer_school_id(member.getUniversityId().intValue());
            ticketer.setTicketer_name(ticketApplyEtName.getText().toString());
            ticketer.setTicketer_professional(ticketApplyEtFaculty.getText().toString());
            ticketer.setIs_used(0);
            ticketer.setIs_apply(0);
            ticketer.setQr_code(qrCode);
            ticketer.setTicket_star_time(tickets.getTicket_star_time());
            ticketer.setTicket_end_time(tickets.getTicket_end_time());
            ticketer.setTicket_ckeck_time(tickets.getTicket_end_time());
            ticketer.setMember_id_check("13800000000");
            return true;
        }
        return false;
    }


    /**
     * Receives the booking reply. For what == 1 it reads the JSON "msg" field and compares it with
     * the server's success, failure and duplicate texts. JsonElement.toString keeps a JSON
     * string's surrounding quotes, so each constant includes escaped quotes. Any other what falls
     * back to a substring check for the duplicate text, else shows a failure toast. A "msg" value
     * matching none of the three does nothing.
     */
    Handler handler_http = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is dereferenced for every message type, so the helper must always supply a
            // non-null object.
            System.out.println(msg.obj.toString());
            if (msg.what == 1) {
                JsonParser jp = new JsonParser();
                JsonElement parse = jp.parse(msg.obj.toString());
                JsonElement type = parse.getAsJsonObject().get("msg");
                String s = type.toString();
                System.out.println(s);
                if ("\"预定成功\"".equals(s)) {
                    showDialog("提示", "恭喜您报名成功！");
                } else if ("\"预定失败\"".equals(s)) {
                    UIHelper.ToastMessage(context, "报名失败");
                } else if ("\"请勿重复预定.\"".equals(s)) {
                    showDialog("提示", "请勿重复报名！");
                }
            } else {
                if (msg.obj.toString().contains("请勿重复预定.")) {
                    showDialog("提示", "请勿重复报名！");
                } else {
                    UIHelper.ToastMessage(context, "报名失败");
                }
            }
            return false;
        }
    });

    /**
     * Copies the ticketer prepared by initData into the POST parameters, using the server's field
     * names as keys; the reply is delivered to handler_http.
     */
    private void applyAdd() {

        Map<String, Object> parem = new HashMap<>();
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
        parem.put("ticket_ckeck_time", "2016-9-14 8:00:00");
        parem.put("member_id_check", ticketer.getMember_id_check());
        HttpDataHelper.post(handler_http, URLs.LOCAL_TICKET_BOOKING, parem);
    }

    private void getCheckDate() {
        // Cleared first so boxes unchecked since the previous submit do not keep their old tag.
        Arrays.fill(check_type, "");
        if (checkbox1.isChecked()) {
            // The value sent for each interest is the view's tag from the layout, not its visible
            // label; a checkbox without a tag would throw here.
            check_type[0] = checkbox1.getTag().toString();
        }
        if (checkbox2.isChecked()) {
            check_type[1] = checkbox2.getTag().toString();
        }
        if (checkbox3.isChecked()) {
            check_type[2] = checkbox3.getTag().toString();
        }
        if (checkbox4.isChecked()) {
            check_type[3] = checkbox4.getTag().toString();
        }
        if (checkbox5.isChecked()) {
            check_type[4] = checkbox5.getTag().toString();
        }
        if (checkbox6.isChecked()) {
            check_type[5] = checkbox6.getTag().toString();
        }
        if (checkbox7.isChecked()) {
            check_type[6] = checkbox7.getTag().toString();
        }
        if (checkbox8.isChecked()) {
            check_type[7] = checkbox8.getTag().toString();
        }
        if (checkbox9.isChecked()) {
            check_type[8] = checkbox9.getTag().toString();
        }
    }

    /**
     * Requests the event's ticket info by name and keeps only the first element of the "info"
     * array as tickets. what 0 means a failed request and what -1 carries an AppException that
     * shows its own toast.
     */
    private void loadTickets() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activeName", "与信仰对话");
        Handler hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonElement parse = parser.parse(msg.obj
                            .toString());
                    // An empty "info" array would make get(0) throw, leaving tickets null.
                    JsonElement list = parse.getAsJsonObject()
                            .getAsJsonArray("info").get(0);
                    tickets = gson.fromJson(list, Tickets.class);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        HttpDataHelper.post(hand, URLs.LOCAL_TICKET_INFO, params);
    }

    /**
     * The action value is passed straight through to HttpDataHelper.get. On success the member's
     * mobile and university name overwrite the phone and school fields, which the user can still
     * edit before submitting.
     */
    public void loadMember(int action) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // For this request the helper delivers an already parsed JSONObject, unlike
                    // the ticket request, which delivers raw text.
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    ticketApplyEtPhone.setText(member.getMobile());
                    ticketApplyEtSchool.setText(member.getUniversityName());
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<String, Object>(), action);
    }

    /**
     * Shows the result dialog at 80% of the screen width. It cannot be closed with the back key,
     * so the only way out is tapping the apply_rl_trans area, which also finishes the activity.
     */
    private void showDialog(String tittle, String text) {
        WindowManager wm = this.getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        // Width is cast after multiplying, so on a 1080-pixel-wide screen the content is 864
        // pixels wide.
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout tip = (LinearLayout) layout.findViewById(R.id.success_tip);

        // success_tip is made visible explicitly, so the layout's default visibility for it does
        // not matter.
        tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        loadingDialog.show();
        applyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                finish();
            }
        });
    }
}
