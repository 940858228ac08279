/*
 * Shows one activity's ticket page and books a ticket for the logged-in member. onCreate binds the
 * views and calls loadMember, whose success handler calls loadTickets, which fills the page from
 * the first entry of the server's info list. Because tickets is set only after member, a non-null
 * tickets means both are loaded, and onClick relies on this before opening my tickets, toggling
 * the description or booking. Booking is allowed only between the ticket's start and end times. On
 * a success reply it sends a follow-up count update and shows a dialog with the outcome.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.Tickets;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 活动订票：活动介绍（更多/收起）、时间地点，立即订票，我的票
 */
public class BookingTicketActivity extends BaseActivity {
    /**
     * This is the line limit for the collapsed description; expanding lifts it to
     * Integer.MAX_VALUE.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 7;
    /**
     * Sent as activeName to select the ticket record this screen shows.
     */
    private static final String ACTIVE_NAME = "与信仰对话";

    @BindView(R.id.titleBack)
    ImageView titleBack;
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
    @BindView(R.id.ticket_active_introduce)
    TextView ticketActiveIntroduce;
    @BindView(R.id.course_detail_tv_opencontext)
    TextView courseDetailTvOpencontext;
    @BindView(R.id.spread)
    ImageView spread;
    @BindView(R.id.shrink_up)
    ImageView shrinkUp;
    @BindView(R.id.show_more)
    RelativeLayout showMore;
    @BindView(R.id.img_ticket_clock)
    ImageView imgTicketClock;
    @BindView(R.id.ticket_submit)
    TextView ticketSubmit;
    @BindView(R.id.active_tv_address_val)
    TextView activeTvAddressVal;

    Context context;
    Member member;
    Tickets tickets;
    /**
     * false means the description is collapsed to VIDEO_CONTENT_DESC_MAX_LINE lines.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set first so the handlers and dialogs created later can use it.
        context = this;
        super.onCreate(savedInstanceState);
        // The layout carries its own title bar, so BaseActivity adds none and its titleView and
        // rightButton stay null; titleBack and titleText come from this layout.
        setContentView(R.layout.activity_booking_ticket, false, false);
        ButterKnife.bind(this);
        titleText.setText("活动订票");
        // No BaseActivity title bar handling is set up here, so the back image gets its own
        // listener that simply closes the screen.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading is chained: the member comes first, then the tickets.
        loadMember();
    }

    @OnClick({R.id.tittle_ticket, R.id.show_more, R.id.ticket_submit})
    public void onClick(View view) {
        // Every button needs ticket data, so clicks are ignored until loadTickets has succeeded.
        if (tickets == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tittle_ticket:// 我的票
                Intent intent = new Intent(context, ActiveQRCodeActivity.class);
                intent.putExtra("tickets", tickets);
                startActivity(intent);
                break;
            case R.id.show_more:
                // Each tap flips the state. From collapsed, isOpen becomes true, the line limit
                // becomes unlimited, the spread arrow hides, the shrink arrow shows and the label
                // reads 收起.
                isOpen = !isOpen;
                ticketActiveIntroduce.setMaxLines(isOpen ? Integer.MAX_VALUE : VIDEO_CONTENT_DESC_MAX_LINE);
                spread.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                shrinkUp.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                courseDetailTvOpencontext.setText(isOpen ? "收起" : "更多");
                break;
            case R.id.ticket_submit:
                // Outside the window only a toast is shown and no request is sent.
                if (isBookingTime()) {
                    booking();
                } else {
                    UIHelper.ToastMessage(context, "不在订票时间内");
                }
                break;
        }
    }

    /**
     * Parses both ticket times with the minute pattern and checks that now lies between them, with
     * both bounds included. An unparseable string gives false, which keeps booking closed. The end
     * time parses to second 0 of its minute, so a tap 30 seconds into that minute is already
     * rejected.
     */
    private boolean isBookingTime() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long now = new Date().getTime();
            return now >= format.parse(tickets.getTicket_star_time()).getTime()
                    && now <= format.parse(tickets.getTicket_end_time()).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    private void loadMember() {
        // In the reply, what 1 carries the member JSON as a JSONObject and -1 carries an
        // AppException shown as a toast; other codes are ignored.
        HttpDataHelper.get(new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    member = Member.parse((JSONObject) msg.obj);
                    // loadTickets starts only here, which guarantees that member is set before
                    // tickets.
                    loadTickets();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, URLs.MEMBER_INFO, new HashMap<String, Object>(), 1);
    }

    private void loadTickets() {
        Map<String, Object> params = new HashMap<>();
        params.put("activeName", ACTIVE_NAME);
        HttpDataHelper.post(new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Takes element 0 of the info array; an empty array throws here instead of
                    // leaving tickets null.
                    tickets = new Gson().fromJson(new JsonParser().parse(msg.obj.toString())
                            .getAsJsonObject().getAsJsonArray("info").get(0), Tickets.class);
                    titleText.setText(tickets.getActive_name());
                    ticketActiveIntroduce.setText(tickets.getTicket_desc());
                    // Time and address share one line, separated by two spaces.
                    activeTvAddressVal.setText(tickets.getActive_time() + "  " + tickets.getActive_address());
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, URLs.LOCAL_TICKET_INFO, params);
    }

    /**
     * Sends the booking with the member's and the ticket's details; several fields are sent empty
     * and is_apply is sent as 0.
     */
    private void booking() {
        Map<String, Object> parem = new HashMap<>();
        parem.put("ticket_id", tickets.getId());
        parem.put("ticket_name", tickets.getActive_name());
        parem.put("member_id", member.getId());
        parem.put("member_phone", member.getMobile());
        parem.put("ticketer_name", member.getNickname());
        parem.put("ticketer_school", member.getUniversityName());
        parem.put("ticketer_school_id", member.getUniversityId());
        parem.put("ticketer_professional", "");
        parem.put("ticketer_type", "");
        parem.put("is_apply", 0);
        // qr_code combines the current time in milliseconds with the member's mobile and id.
        parem.put("qr_code", System.currentTimeMillis() + member.getMobile() + member.getId());
        parem.put("ticket_star_time", tickets.getTicket_star_time());
        parem.put("ticket_end_time", tickets.getTicket_end_time());
        parem.put("ticket_ckeck_time", tickets.getTicket_end_time());
        parem.put("member_id_check", "");
        HttpDataHelper.post(new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String result = new JsonParser().parse(msg.obj.toString()).getAsJsonObject().get("msg").getAsString();
                    // The server message is judged by how it ends, and any reply not ending in 成功
                    // is shown to the user unchanged.
                    if (result.endsWith("成功")) {
                        Map<String, Object> parem2 = new HashMap<>();
                        parem2.put("id", tickets.getId());
                        parem2.put("state", 1);
                        // The count update uses a plain Handler, so its reply is never read and
                        // its outcome does not affect the dialog.
                        HttpDataHelper.get(new Handler(), URLs.LOCAL_EDIT_TICKETCOUNT, parem2);
                        showDialog(tickets.getTicket_buysuc_msg());
                    } else {
                        showDialog(result);
                    }
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, URLs.LOCAL_TICKET_BOOKING, parem);
    }

    private void showDialog(String text) {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View layout = getLayoutInflater().inflate(R.layout.cusdialog_applysuccess, null);
        // The dialog is 80% of the screen width. On a 1080-pixel-wide screen that is (int)(1080 *
        // 0.8) = 864 pixels, and its height wraps the content.
        dialog.addContentView(layout, new LinearLayout.LayoutParams(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.title)).setText("提示");
        ((TextView) layout.findViewById(R.id.pop_text)).setText(text);
        layout.findViewById(R.id.success_tip).setVisibility(View.VISIBLE);
        // A tap on apply_rl_trans dismisses the dialog.
        layout.findViewById(R.id.apply_rl_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
