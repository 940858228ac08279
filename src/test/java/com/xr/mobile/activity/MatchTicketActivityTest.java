/*
 * Tests grabbing, viewing and refunding match tickets. Each test inserts its own ticket kinds into
 * the store's ticketinfo table with a sale window in minutes from now, then opens the page through
 * the home hot item and the music match screen. It drives the web page by calling the page's
 * JavaScript bridge directly. Outcomes are read from the message dialog's pop_text, from toasts,
 * and from the live ticketinfo and ticketer rows that the app changes through the backend. dialog
 * is shared with BookingTicketActivityTest.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xr.mobile.AppTest;
import com.xr.mobile.entity.Tickets;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grabbing a match ticket on the ticket page, then its QR code and refund. */
public class MatchTicketActivityTest extends AppTest {

	/** A fresh ticket kind, on sale from start to end (minutes from now), with 5 tickets. */
	private JsonObject ticketKind(String name, int start, int end) {
		JsonObject t = new JsonObject();
		t.addProperty("active_name", name);
		t.addProperty("ticket_name", "观众票");
		t.addProperty("active_time", "2030-06-30 19:00");
		t.addProperty("active_address", "梅园小操场");
		t.addProperty("ticket_count", 5);
		// Minutes are turned into milliseconds from now; for example, -60 opened the sale an hour
		// ago and 2880 ends it two days ahead.
		t.addProperty("ticket_star_time", Store.format(System.currentTimeMillis() + start * 60000L, "yyyy-MM-dd HH:mm"));
		t.addProperty("ticket_end_time", Store.format(System.currentTimeMillis() + end * 60000L, "yyyy-MM-dd HH:mm"));
		return backend.getStore().insert("ticketinfo", t);
	}

	/** The ticket page as a user reaches it: home hot item 校园好声音, then 抢票入口. */
	private MatchTicketActivity ticketPage() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("hot items", () -> texts(main).contains("校园好声音"));
		click(main, R.id.imageView_actv_a);
		click(follow(MusicMatchActivity.class), R.id.music_news);
		return follow(MatchTicketActivity.class);
	}

	/** What the page's script calls: andtojs.clickOnAndroid("id,state"). */
	private static void tap(MatchTicketActivity page, JsonObject kind, int state) throws Exception {
		WebView web = page.findViewById(R.id.webview);
		// Waits until the page has registered its andtojs bridge, then calls it reflectively by
		// method name.
		waitFor("the page's bridge", () -> shadowOf(web).getJavascriptInterface("andtojs") != null);
		Object bridge = shadowOf(web).getJavascriptInterface("andtojs");
		// Passes "id,state"; for example, kind 7 with state 0 gives "7,0". State 0 grabs a ticket
		// and state 1 opens its QR screen, as used below.
		bridge.getClass().getMethod("clickOnAndroid", String.class).invoke(bridge, kind.get("id").getAsLong() + "," + state);
	}

	/** Waits for the screens' message dialog (cusdialog_applysuccess) showing this text. */
	static Dialog dialog(String text) {
		waitFor(text, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Requires the latest dialog to be showing and its pop_text to match exactly, so a
			// dismissed dialog does not count.
			return d != null && d.isShowing() && d.findViewById(R.id.pop_text) != null
					&& ((TextView) d.findViewById(R.id.pop_text)).getText().toString().equals(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void grabTicketInItsWindow() throws Exception {
		JsonObject open = ticketKind("好声音决赛" + System.nanoTime(), -60, 2880);
		JsonObject later = ticketKind("好声音复赛" + System.nanoTime(), 1440, 2880);
		MatchTicketActivity page = ticketPage();
		// The later kind's sale opens in 1440 minutes, so the grab is refused as too early.
		tap(page, later, 0);
		dialog("暂未到抢票开启时间，请耐心等待...！").findViewById(R.id.apply_btn_pass_sub_sure).performClick();
		tap(page, open, 0);
		// A grab inside the window first asks for confirmation, then shows the success dialog.
		dialog(page.getString(R.string.ticket_get)).findViewById(R.id.apply_btn_pass_sub_sure).performClick();
		dialog("抢票成功！");
		// The ticket count drops from 5 to 4, and exactly one ticketer row for member 10 points at
		// this kind.
		waitFor("one ticket taken", () -> open.get("ticket_count").getAsInt() == 4);
		assertEquals(1, backend.getStore().where("ticketer", t -> t.get("ticket_id").equals(open.get("id"))
				&& t.get("member_id").getAsLong() == 10).size());
		assertEquals(5, later.get("ticket_count").getAsInt());
		// a second grab is refused as a duplicate and takes no ticket
		tap(page, open, 0);
		// The duplicate grab is confirmed but shows no success dialog; the count stays at 4, as
		// checked further down.
		dialog(page.getString(R.string.ticket_get)).findViewById(R.id.apply_btn_pass_sub_sure).performClick();

		tap(page, open, 1);
		ActiveQRCodeActivity qr = follow(ActiveQRCodeActivity.class);
		waitFor("the ticket", () -> texts(qr).contains(open.get("active_name").getAsString() + "：观众票"));
		assertEquals(4, open.get("ticket_count").getAsInt());
		// Reads the QR bitmap's pixels and decodes them with ZXing; the text must equal the stored
		// ticketer row's qr_code.
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.active_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals(backend.getStore().where("ticketer", t -> t.get("ticket_id").equals(open.get("id"))).get(0)
				.get("qr_code").getAsString(), text);
		assertTrue(texts(qr).contains("梅园小操场"));
	}

	@Test
	public void grabWhenTheTicketCountRequestFails() throws Exception {
		JsonObject open = ticketKind("好声音初赛" + System.nanoTime(), -60, 2880);
		MatchTicketActivity page = ticketPage();
		// With the backend offline, the grab still shows success, and the failed count request
		// adds at least one toast.
		offline(true);
		tap(page, open, 0);
		dialog(page.getString(R.string.ticket_get)).findViewById(R.id.apply_btn_pass_sub_sure).performClick();
		int toasts = ShadowToast.shownToastCount();
		dialog("抢票成功！");
		waitFor("the count request's failure", () -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void refundOnlyOnceAndNotInTheLastHour() throws Exception {
		JsonObject kind = ticketKind("好声音半决赛" + System.nanoTime(), -60, 2880);
		// This kind's sale ends in 30 minutes, inside the last hour, so its ticket cannot be
		// refunded.
		JsonObject soon = ticketKind("好声音加赛" + System.nanoTime(), -60, 30);
		// Inserts a ticket row for member 10 on kind, then a deep copy pointed at soon, so the two
		// rows change independently.
		JsonObject ticket = backend.getStore().insert("ticketer", new JsonObject());
		ticket.addProperty("ticket_id", kind.get("id").getAsLong());
		ticket.addProperty("member_id", 10);
		ticket.addProperty("qr_code", "qr" + System.nanoTime());
		ticket.add("ticket_end_time", kind.get("ticket_end_time"));
		ticket.addProperty("is_apply", 0);
		JsonObject late = backend.getStore().insert("ticketer", ticket.deepCopy());
		late.add("ticket_id", soon.get("id"));
		late.add("ticket_end_time", soon.get("ticket_end_time"));
		MatchTicketActivity page = ticketPage();
		synchronized (backend.getStore()) { // the server has not answered the screen's requests yet
			// Opened while the lock is held, so a refund press here only shows the loading toast.
			ActiveQRCodeActivity early = open(ActiveQRCodeActivity.class,
					new Intent().putExtra("tickets", new Gson().fromJson(kind, Tickets.class)));
			press(early, R.id.active_btn_breakticket);
			assertEquals("加载中..", toast());
		}

		tap(page, kind, 1);
		ActiveQRCodeActivity qr = follow(ActiveQRCodeActivity.class);
		waitFor("the ticket", () -> texts(qr).contains("梅园小操场"));
		offline(true);
		int toasts = ShadowToast.shownToastCount();
		press(qr, R.id.active_btn_breakticket);
		// Offline, the refund produces two failure toasts, one per request, and neither the ticket
		// row nor the count changes.
		waitFor("both refund requests failed", () -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(0, ticket.get("is_apply").getAsInt());
		assertEquals(5, kind.get("ticket_count").getAsInt());
		offline(false);
		press(qr, R.id.active_btn_breakticket);
		dialog("退票成功！").findViewById(R.id.apply_btn_pass_sub_sure).performClick();
		assertTrue(qr.isFinishing());
		// is_apply 1 marks the ticket as refunded, and the count goes back up from 5 to 6.
		assertEquals(1, ticket.get("is_apply").getAsInt());
		waitFor("the ticket given back", () -> kind.get("ticket_count").getAsInt() == 6);

		tap(page, kind, 1);
		ActiveQRCodeActivity again = follow(ActiveQRCodeActivity.class);
		waitFor("the ticket", () -> texts(again).contains("梅园小操场"));
		press(again, R.id.active_btn_breakticket);
		// A ticket already refunded is refused with its own message.
		dialog("您已退票");

		tap(page, soon, 1);
		ActiveQRCodeActivity tooLate = follow(ActiveQRCodeActivity.class);
		waitFor("the ticket", () -> texts(tooLate).contains(soon.get("active_name").getAsString()));
		press(tooLate, R.id.active_btn_breakticket);
		dialog("开赛前一小时内无法退票");
		// The refusal leaves the late ticket unrefunded.
		assertEquals(0, late.get("is_apply").getAsInt());
	}
}
