/*
 * Drives the booking screen against the test backend's store. It opens the screen with an
 * "activity:" url extra, checks the event text and the show-more toggle, books one ticket, and
 * checks that a repeat booking is refused. It then follows the ticket link to the QR screen. The
 * test reads kind and the ticket rows as live store objects, so changes the app makes through the
 * backend show up in them.
 */
package com.xr.mobile.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static com.xr.mobile.activity.ApplyTicketActivityTest.tickets;
import static com.xr.mobile.activity.MatchTicketActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking the "与信仰对话" ticket (the home tab's "activity:" hot item for it). */
public class BookingTicketActivityTest extends AppTest {
	@Test
	public void bookTicketAndShowIt() {
		// Sets is_apply to 1 on each row that tickets returns before the screen opens; the size
		// checks below then expect exactly one row after a booking.
		tickets(backend.getStore()).forEach(t -> t.addProperty("is_apply", 1));
		JsonObject kind = backend.getStore().find("ticketinfo", 2);
		// Read before booking, so the wait below can expect one less, for example 5 becoming 4.
		int count = kind.get("ticket_count").getAsInt();
		login(PHONE, PASSWORD);
		BookingTicketActivity booking = open(BookingTicketActivity.class,
				new Intent().putExtra("url", "activity:" + BookingTicketActivity.class.getName()));
		waitFor("the event", () -> texts(booking).contains("青年对话活动"));
		assertTrue(texts(booking).contains(kind.get("active_time").getAsString() + "  华中科技大学大学生活动中心"));
		assertTrue(texts(booking).contains("更多"));
		press(booking, R.id.show_more);
		assertTrue(texts(booking).contains("收起"));
		press(booking, R.id.show_more);
		assertTrue(texts(booking).contains("更多"));

		press(booking, R.id.ticket_submit);
		// The success dialog is closed through apply_rl_trans before the second submit is pressed.
		dialog("预定成功").findViewById(R.id.apply_rl_trans).performClick();
		assertEquals(1, tickets(backend.getStore()).size());
		waitFor("one ticket taken", () -> kind.get("ticket_count").getAsInt() == count - 1);
		// A second submit shows the duplicate message and leaves the row count at 1.
		press(booking, R.id.ticket_submit);
		dialog("请勿重复预定.");
		assertEquals(1, tickets(backend.getStore()).size());

		press(booking, R.id.tittle_ticket);
		ActiveQRCodeActivity qr = follow(ActiveQRCodeActivity.class);
		waitFor("the ticket", () -> texts(qr).contains("与信仰对话：报名票"));
	}
}
