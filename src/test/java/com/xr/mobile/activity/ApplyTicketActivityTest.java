/*
 * Tests the 与信仰对话 sign-up form, reached from the home tab's second hot item. tickets() filters the
 * store's ticketer rows to member 10's rows of ticket kind 2 that still have is_apply 0. The tests
 * check what a submit writes into such a row and which messages stop an incomplete or early
 * submit.
 */
package com.xr.mobile.activity;

import com.google.gson.JsonObject;
import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import java.util.List;

import stubs.backend.Store;

import static com.xr.mobile.activity.MatchTicketActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "与信仰对话" sign-up form, opened by the home tab's second hot item. */
public class ApplyTicketActivityTest extends AppTest {

	/** The member's live tickets for "与信仰对话" (seed ticket kind 2). */
	static List<JsonObject> tickets(Store store) {
		return store.where("ticketer", t -> t.get("member_id").getAsLong() == 10
				&& t.get("ticket_id").getAsLong() == 2 && t.get("is_apply").getAsInt() == 0);
	}

	/** The home tab, its second hot item (与信仰对话) shown. */
	private MainActivity home() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("hot items", () -> texts(main).contains("与信仰对话 报名"));
		return main;
	}

	private ApplyTicketActivity form() {
		MainActivity main = home();
		click(main, R.id.imageView_actv_b);
		ApplyTicketActivity form = follow(ApplyTicketActivity.class);
		// The form is ready only when the member's phone is shown and its tickets field is
		// non-null, so both are awaited.
		waitFor("the member and the ticket kind", () -> texts(form).contains(PHONE) && form.tickets != null);
		return form;
	}

	@Test
	public void signUpOnce() {
		// Marking every earlier live ticket as applied empties tickets(), so after the submit it
		// holds only the row this sign-up wrote.
		tickets(backend.getStore()).forEach(t -> t.addProperty("is_apply", 1));
		ApplyTicketActivity form = form();
		type(form, R.id.ticket_apply_et_name, "张三");
		type(form, R.id.ticket_apply_et_faculty, "哲学");
		press(form, R.id.checkbox2);
		press(form, R.id.checkbox5);
		press(form, R.id.ticket_apply_btn_submit);
		dialog("恭喜您报名成功！");
		JsonObject ticket = tickets(backend.getStore()).get(0);
		assertEquals("张三", ticket.get("ticketer_name").getAsString());
		assertEquals("哲学", ticket.get("ticketer_professional").getAsString());
		// The two ticked boxes, 2 and 5, are stored together as "2,5," with a trailing comma.
		assertEquals("2,5,", ticket.get("ticketer_type").getAsString());

		ApplyTicketActivity again = form();
		type(again, R.id.ticket_apply_et_name, "张三");
		type(again, R.id.ticket_apply_et_faculty, "哲学");
		press(again, R.id.checkbox1);
		press(again, R.id.ticket_apply_btn_submit);
		dialog("请勿重复报名！");
		// The refused second attempt writes nothing, so exactly one live ticket remains.
		assertEquals(1, tickets(backend.getStore()).size());
	}

	@Test
	public void incompleteFormIsRefused() {
		MainActivity main = home();
		ApplyTicketActivity form;
		synchronized (backend.getStore()) { // the server has not answered the form's requests yet
			click(main, R.id.imageView_actv_b);
			form = follow(ApplyTicketActivity.class);
			type(form, R.id.ticket_apply_et_school, "华中科技大学");
			type(form, R.id.ticket_apply_et_phone, PHONE);
			press(form, R.id.checkbox3);
			press(form, R.id.ticket_apply_btn_submit);
			assertEquals("请输入真实姓名", toast());
			type(form, R.id.ticket_apply_et_name, "李四");
			type(form, R.id.ticket_apply_et_faculty, "历史");
			press(form, R.id.ticket_apply_btn_submit);
			// With name and faculty filled but nothing loaded yet, the submit stops with the
			// loading toast instead of being sent.
			assertEquals("加载中..", toast());
		}
		waitFor("the member and the ticket kind", () -> form.tickets != null && form.member != null);
		// Pressing checkbox3 a second time unticks it, so no intent is chosen and the submit is
		// refused.
		press(form, R.id.checkbox3);
		press(form, R.id.ticket_apply_btn_submit);
		assertEquals("请选择您的意向", toast());
		// None of the refused submits wrote a ticketer row under the typed name.
		assertTrue(backend.getStore().where("ticketer", t -> t.get("ticketer_name").getAsString().equals("李四")).isEmpty());
	}
}
