/*
 * Shows an event ticket as a QR code and lets the holder refund it. On create it fetches the
 * member profile, then posts the member id and ticket id to look up the holder's ticket record.
 * Only after that second reply does it render the QR code and event details, because each handler
 * starts the next step. The refund button checks the record's end time and apply flag, then fires
 * two GET requests whose replies go to the ticket_http and ticketers_http fields. Results appear
 * in a modal dialog that closes the activity when tapped.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.Ticketer;
import com.xr.mobile.entity.Tickets;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class ActiveQRCodeActivity extends BaseActivity {
	Context context;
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
	@BindView(R.id.active_code)
	ImageView activeCode;
	@BindView(R.id.active_name)
	TextView activeName;
	@BindView(R.id.active_tv_time)
	TextView activeTvTime;
	@BindView(R.id.active_tv_time_value)
	TextView activeTvTimeValue;
	@BindView(R.id.active_tv_address)
	TextView activeTvAddress;
	@BindView(R.id.active_tv_address_value)
	TextView activeTvAddressValue;
	@BindView(R.id.active_btn_breakticket)
	Button activeBtnBreakticket;
	/**
	 * Comes from the intent extra "tickets". It supplies the ticket id for the record lookup and
	 * the refund, plus the event text shown in initView.
	 */
	Tickets tickets;
	Member member;
	/**
	 * Stays null until the ticket record arrives, which is how the refund button tells that
	 * loading hasn't finished.
	 */
	Ticketer ticketer;
	int activeId = -1;
	String activeNameText = "";
	/**
	 * Epoch milliseconds parsed from the ticket record's end time on each refund tap.
	 */
	Long starTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_codescan,false,false);
		// Binding has to follow setContentView, since the binder looks each annotated view up in
		// the inflated layout and throws if one is absent.
		ButterKnife.bind(this);
		tickets = (Tickets) getIntent().getSerializableExtra("tickets");
		// Starts the member, then ticket record, then initView chain; the argument is passed
		// through to HttpDataHelper.get as its extra parameter.
		loadMember(1);
	}

	/**
	 * Runs only from the ticket record handler, so ticketer and tickets are both set by then.
	 */
	private void initView() {
		titleText.setText("活动门票");
		// 300 by 300 is the bitmap size in pixels; a null from createQRImage leaves the image view
		// without a picture.
		activeCode.setImageBitmap(createQRImage(ticketer.getQr_code(), 300, 300));
		activeName.setText(tickets.getActive_name() + "：" + tickets.getTicket_name());
		activeTvTimeValue.setText(tickets.getActive_time());
		activeTvAddressValue.setText(tickets.getActive_address());
	}

	/**
	 * Returns null for null or empty content and also when the encoder throws, because bitmap is
	 * only assigned after encoding succeeds.
	 */
	public Bitmap createQRImage(String content, int w, int h) {
		Bitmap bitmap = null;
		try {
			// 判断内容合法性
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII ticket content be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
			// Row-major buffer: for 300 by 300 it holds 90,000 pixels, and module x=5, y=2 lands
			// at index 2*300+5 = 605.
			int[] pixels = new int[w * h];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Set modules become opaque black and all others opaque white in ARGB.
					if (bitMatrix.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// Stride w matches the row-major layout of the pixel array.
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void loadMember(int type) {
		// Created on the UI thread, so replies are handled there and may touch views; what is 1
		// for success with a JSONObject in obj, 0 for a failed request and -1 for an AppException
		// in obj.
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					JSONObject jsonData = (JSONObject) msg.obj;
					member = Member.parse(jsonData);
					// The ticket lookup needs the member's id, so it can only start here.
					loadTicketer();
				} else if (msg.what == 0) {
					// 请求失败
					UIHelper.ToastMessage(context, "请求失败");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}

		};
		// The random query value makes every request URL distinct.
		HttpDataHelper.get(mHandler, URLs.MEMBER_INFO + "?r=" + Math.random(), new HashMap<String, Object>(), type);
	}

	/**
	 * Requires member and tickets to be set before it runs.
	 */
	public void loadTicketer() {
		Map<String, Object> parem = new HashMap<>();
		parem.put("member_id", member.getId());
		parem.put("ticket_id", tickets.getId());
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					final Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonElement el = parser.parse(msg.obj.toString());
					JsonObject jsonObject = el.getAsJsonObject();
					// Only the first element of the info array is used; Gson maps that record
					// field by field onto Ticketer.
					JsonArray asJsonArray = jsonObject.getAsJsonArray("info");
					JsonElement list = asJsonArray.get(0);
					ticketer = gson.fromJson(list, Ticketer.class);
					initView();
				} else if (msg.what == 0) {
					// 请求失败
					UIHelper.ToastMessage(context, "请求失败");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}

		};
		HttpDataHelper.post(mHandler, URLs.LOCAL_TICKETER_INFO + "?r=" + Math.random(), parem);
	}

	@OnClick({ R.id.titleBack, R.id.active_btn_breakticket })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.active_btn_breakticket:// 退票
			// A tap before the record arrives only shows a loading toast.
			if (ticketer == null) {// 门票还未加载
				UIHelper.ToastMessage(context, "加载中..");
				break;
			}
			System.out.println("活动开始时间"+ticketer.getTicket_star_time());
			System.out.println("当前时间"+new Date().getTime());
			System.out.println("创建时时间"+ticketer.getCreate_date());
			try {
			    String ticket_end_time=ticketer.getTicket_end_time();
                Calendar calendar = Calendar.getInstance();
                // Parsed in the device's local time zone with minute precision, using the pattern
                // yyyy-MM-dd HH:mm.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(ticket_end_time));
                starTime = calendar.getTimeInMillis();
			}catch (ParseException e){
				e.printStackTrace();
			}
			System.out.println(System.currentTimeMillis()-starTime);
			// Refunds are allowed only while more than one hour (3,600,000 ms) remains before the
			// parsed time. 90 minutes ahead gives 5,400,000 and proceeds; 45 minutes ahead gives
			// 2,700,000 and shows the too-late dialog.
			if (starTime - System.currentTimeMillis()>3600*1000) {
				// An apply flag of 0 lets the refund go ahead; any other value shows the
				// already-refunded dialog.
				if (ticketer.getIs_apply()==0){
					Map<String, Object> parem = new HashMap<>();
					parem.put("id", tickets.getId());
					parem.put("state", 0);
					// Two separate requests are sent. One updates the ticket count with state 0
					// for the ticket id, and the other sets isApply to 1 on the holder's record.
					// Each reply arrives in its own handler below.
					HttpDataHelper.get(ticket_http, URLs.LOCAL_EDIT_TICKETCOUNT, parem);
					Map<String, Object> parem1 = new HashMap<>();
					parem1.put("id", ticketer.getId());
					parem1.put("isApply", 1);
					HttpDataHelper.get(ticketers_http, URLs.LOCAL_EDIT_TICKETERSTATE, parem1);
				}else {
					showDialog("提示", "您已退票");
				}

			} else {
				showDialog("提示", "开赛前一小时内无法退票");
			}
			break;
		case R.id.titleBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reply handler for the ticket-count update.
	 */
	Handler ticket_http = new Handler() {// 返回购票数

		public void handleMessage(Message msg) {
			System.out.println(msg.obj.toString());
			if (msg.what == 1) {
				JsonParser jp = new JsonParser();
				JsonElement el = jp.parse(msg.obj.toString());

				// JsonElement.toString keeps the JSON quotes, so a content value of 修改成功 becomes
				// "修改成功" with its quotes, which is why the comparisons include escaped quotes.
				JsonElement type = el.getAsJsonObject().get("content");
				String s = type.toString();
				System.out.println(s);
                if ("\"修改成功\"".equals(s)){

                }else if ("\"票已售完.\"".equals(s)){
				}
			} else {
				// The failure toast is suppressed when the reply text contains the
				// duplicate-booking phrase.
				if (!msg.obj.toString().contains("请勿重复预定.")){
					UIHelper.ToastMessage(context, "报名失败");
				}

			}
		}

	};
	/**
	 * Reply handler for the record state update; only this handler reports refund success.
	 */
	Handler ticketers_http = new Handler() {// 抢票是否成功

		public void handleMessage(Message msg) {
			System.out.println(msg.obj.toString());
			if (msg.what == 1) {
				JsonParser jp = new JsonParser();
				JsonElement el = jp.parse(msg.obj.toString());

				JsonElement type = el.getAsJsonObject().get("content");
				String s = type.toString();
				System.out.println(s);
                if ("\"修改成功\"".equals(s)){
					// This dialog ends the activity when tapped.
					showDialog("提示", "退票成功！");
                }else if ("\"抢票失败\"".equals(s)){
					UIHelper.ToastMessage(context, "抢票失败");
				}else {
					if ("\"抢票失败.\"".equals(s)){
						showDialog("提示", "抢票失败！");
						}
				}
			} else {
				// The failure toast is skipped when the reply text already contains the failure
				// phrase.
				if (!msg.obj.toString().contains("抢票失败.")){
					UIHelper.ToastMessage(context, "抢票失败");
				}

			}
		}

	};

	/**
	 * Builds a dialog that the back key can't dismiss, 80% of screen width, so a 1080 px screen
	 * gives 864 px. Tapping either the outer layout or the confirm button dismisses it and
	 * finishes the activity, so every dialog shown here ends the screen.
	 */
	private void showDialog(String tittle, String text) {
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		//获得dialog布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
		//定义dialog布局和参数
		loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.80), LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
		RelativeLayout applyRl=(RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
		final LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
		Button apply_btn_pass_sub_sure = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
        apply_btn_pass_sub_sure.setVisibility(View.VISIBLE);
        success_tip.setVisibility(View.VISIBLE);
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
		apply_btn_pass_sub_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
				finish();
			}
		});
	}

}
