/*
 * Tests the association leader's screens. The publish tests fill the edit form field by field,
 * answer two image pickers and three date-and-time dialogs through time(), and check the stored
 * ass_activity row. The review tests reach the three review tabs through openReview() and wait for
 * row buttons through button(), then check Is_pass, unpass_msg and the progress texts. The last
 * two tests check the tabs after the screen is recreated, and that row buttons act on the activity
 * a scrolled row now shows.
 */
package com.xr.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leader's side: publish an activity, review submissions, follow a review's progress. */
public class AssManageTest extends AssTest {
	@Test
	public void publishUploadsBothPicturesAndRefreshesTheList() throws Exception {
		// Taking the nanoTime modulo 100000 keeps the title to at most seven characters, while the
		// sixteen-character title typed first is refused as too long.
		String title = "弹唱" + System.nanoTime() % 100000;
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), "吉他社");
		click(ass, R.id.btn_edit_activity);
		EditActivityActivity edit = follow(EditActivityActivity.class);
		// The member's phone and name appear only after the membership lookup answers, so the form
		// is filled after that.
		waitFor("my name in the association", () -> texts(edit).contains("13912345678") && texts(edit).contains("小明"));
		press(edit, R.id.textView_submit);
		assertEquals("请输入标题.", toast());
		type(edit, R.id.editText_title, "一二三四五六七八九十一二三四五六");
		press(edit, R.id.textView_submit);
		assertEquals("标题过长.", toast());
		type(edit, R.id.editText_title, title);
		type(edit, R.id.editText_address, "琴房");
		type(edit, R.id.editText_cost, "免费");
		type(edit, R.id.editText_peopleNum, "12");
		type(edit, R.id.editText_successMessage, "周五见");
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 10);
		// Each time() call sets the chosen day with the given hour and minute 30. Start is
		// therefore 19:30, end 21:30 and sign-up close 08:30, all ten days ahead.
		time(edit, R.id.textView_startTime, start, 19);
		time(edit, R.id.textView_endTime, start, 21);
		time(edit, R.id.textView_endTime_bm, start, 8);
		((Spinner) edit.findViewById(R.id.spinner_type)).setSelection(1);
		pick(edit, R.id.imageView_activity_image);
		press(edit, R.id.textView_submit);
		// With only the activity image picked, the submit is refused until the proof picture is
		// added as well.
		assertEquals("请选择申请证明.", toast());
		pick(edit, R.id.imageView_prove);
		press(edit, R.id.textView_submit);
		waitFor("published", () -> "活动发布成功".equals(toast()) && edit.isFinishing());

		JsonObject saved = backend.getStore().newest("ass_activity", a -> title.equals(a.get("title").getAsString())).get(0);
		// Spinner position 1 comes back as activity_type 2.
		assertEquals(2, saved.get("activity_type").getAsInt());
		assertEquals(12, saved.get("people_num").getAsInt());
		assertEquals(0, saved.get("Is_pass").getAsInt());
		assertEquals(10, saved.get("member_id").getAsLong());
		// start is moved to 19:30:00.000 on the chosen day so that it equals the stored start_time
		// exactly.
		start.set(Calendar.HOUR_OF_DAY, 19);
		start.set(Calendar.MINUTE, 30);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis(), saved.get("start_time").getAsLong());
		assertTrue(saved.get("activity_img_src").getAsString().contains("/upload/"));
		assertTrue(saved.get("prove_url").getAsString().contains("/upload/"));
		// The saved row is given Is_pass 2, and edit's result code is then handed to ass, after
		// which the detail list must show the new title.
		saved.addProperty("Is_pass", 2);
		shadowOf(ass).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		row(ass, R.id.listView_activity, title);
	}

	@Test
	public void publishShowsAFailedMembershipLookupAndRefusesAPictureWithoutPath() {
		// A failing membership lookup shows "请求失败" on the edit form, and the picker check below
		// still runs on that form.
		serverError("/ass_member/getAssMember");
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), "吉他社");
		click(ass, R.id.btn_edit_activity);
		EditActivityActivity edit = follow(EditActivityActivity.class);
		waitFor("请求失败", () -> "请求失败".equals(toast()));
		pickWithoutPath(edit, R.id.imageView_activity_image);
		assertEquals("无法读取所选图片", toast());
	}

	@Test
	public void leaderPassesOneSubmissionAndRejectsAnotherWithAReason() {
		String a = "交流会" + System.nanoTime(), b = "夜跑" + System.nanoTime();
		// Both submissions belong to association 1 and member 12 and have Is_pass 0, so they start
		// in the pending tab.
		JsonObject passed = activity(1, 12, a, 2, 0), rejected = activity(1, 12, b, 2, 0);
		AssActiveApplyActivity review = openReview();
		View pending = review.assActiveNotPassedFragment.getView();
		button(row(pending, R.id.fragment_passing_list, a), R.id.apply_progress, "审核").performClick();
		AssApplyManagerActivity manage = follow(AssApplyManagerActivity.class);
		press(manage, R.id.active_apply_pass_sub);
		waitFor("审核通过", () -> dialog().contains("审核通过"));
		assertEquals(1, passed.get("Is_pass").getAsInt());

		button(row(pending, R.id.fragment_passing_list, b), R.id.apply_progress, "审核").performClick();
		press(follow(AssApplyManagerActivity.class), R.id.active_apply_notpass_sub);
		AssApplyUnpassCauseActivity cause = follow(AssApplyUnpassCauseActivity.class);
		press(cause, R.id.ass_apply_unpass_cause_sub);
		assertEquals("请输入审核不通过原因", toast());
		type(cause, R.id.ass_apply_unpass_cause, "场地冲突");
		press(cause, R.id.ass_apply_unpass_cause_sub);
		waitFor("审核完毕", () -> dialog().contains("审核完毕"));
		// Rejecting stores Is_pass -1 with the typed reason, while passing stored Is_pass 1.
		assertEquals(-1, rejected.get("Is_pass").getAsInt());
		assertEquals("场地冲突", rejected.get("unpass_msg").getAsString());

		// After both reviews the passed tab lists a and the rejected tab lists b.
		click(review, R.id.ass_radioBtn_pass);
		row(review.assActivePassFragment.getView(), R.id.fragment_ispass_list, a);
		click(review, R.id.ass_radioBtn_unpass);
		row(review.assActiveUnpassFragment.getView(), R.id.fragment_unpass_list, b);
	}

	@Test
	public void progressShowsTheStepAndTheReason() {
		AssActiveApplyActivity review = openReview();
		click(review, R.id.ass_radioBtn_unpass);
		button(row(review.assActiveUnpassFragment.getView(), R.id.fragment_unpass_list, "通宵练琴"), R.id.apply_progress, "审核进度").performClick();
		AssApplyProgressActivity rejected = follow(AssApplyProgressActivity.class);
		// The progress screen shows the step and, for a rejected row, the reason on the next line.
		assertTrue(texts(rejected), texts(rejected).contains("审核未通过\n失败原因：琴房夜间不开放"));
		click(review, R.id.ass_radioBtn_pass);
		button(row(review.assActivePassFragment.getView(), R.id.fragment_ispass_list, "草坪弹唱会"), R.id.apply_progress, "审核进度").performClick();
		AssApplyProgressActivity passed = follow(AssApplyProgressActivity.class);
		assertTrue(texts(passed), texts(passed).contains("审核通过\n恭喜您，活动已通过审核，可以开始报名了。"));
	}

	@Test
	public void reviewPullsEndWhenTheListsCannotLoad() {
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), "吉他社");
		waitFor("管理", () -> texts(ass).contains("管理"));
		click(ass, R.id.btn_activity_manage);
		AssManagerActivity manager = follow(AssManagerActivity.class);
		offline(true);
		press(manager, R.id.ass_active_apply);
		AssActiveApplyActivity review = follow(AssActiveApplyActivity.class);
		pullToRefresh(review.assActiveNotPassedFragment.getView(), R.id.fragment_passing_list);
		click(review, R.id.ass_radioBtn_pass);
		pullToRefresh(review.assActivePassFragment.getView(), R.id.fragment_ispass_list);
		click(review, R.id.ass_radioBtn_unpass);
		pullToRefresh(review.assActiveUnpassFragment.getView(), R.id.fragment_unpass_list);
	}

	@Test
	public void reviewTabsShowTheirListsAfterTheScreenTurns() {
		// The screen is built through a controller from openReview's intent so that it can be
		// recreated. After recreate(), the new instance's fragment fields must still show the
		// seeded passed and rejected rows.
		ActivityController<AssActiveApplyActivity> screen = Robolectric.buildActivity(AssActiveApplyActivity.class,
				openReview().getIntent()).setup();
		click(screen.get(), R.id.ass_radioBtn_pass);
		AssActiveApplyActivity review = screen.recreate().get();
		row(review.assActivePassFragment.getView(), R.id.fragment_ispass_list, "草坪弹唱会");
		click(review, R.id.ass_radioBtn_unpass);
		row(review.assActiveUnpassFragment.getView(), R.id.fragment_unpass_list, "通宵练琴");
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void rowButtonsOpenTheActivityTheRowShowsAfterScrolling() {
		long n = System.nanoTime();
		// With eight rows per tab for association 3 on the h640dp screen, scrolling by a page must
		// reuse row views for other activities; otherwise scrollAndPress fails.
		for (int i = 0; i < 8; i++) {
			activity(3, 15, "待审" + i + "-" + n, 2, 0);
			activity(3, 15, "已过" + i + "-" + n, 2, 1);
			activity(3, 15, "未过" + i + "-" + n, 2, -1).addProperty("unpass_msg", "场地" + i + "-" + n);
		}
		AssActiveApplyActivity review = openReview("13912345608", "陈晨", "辩论队");
		View pending = review.assActiveNotPassedFragment.getView();
		row(pending, R.id.fragment_passing_list, "待审7-" + n);
		// scrollAndPress returns the activity that the pressed row shows after the scroll, and the
		// opened screen must show that title, not the title the row view showed before.
		String title = scrollAndPress(pending, R.id.fragment_passing_list, R.id.apply_progress).getTitle();
		assertTrue(title, texts(follow(AssApplyManagerActivity.class)).contains(title));

		click(review, R.id.ass_radioBtn_pass);
		View passed = review.assActivePassFragment.getView();
		row(passed, R.id.fragment_ispass_list, "已过7-" + n);
		title = scrollAndPress(passed, R.id.fragment_ispass_list, R.id.active_manager).getTitle();
		assertTrue(title, texts(follow(AssApplyManagerActivity.class)).contains(title));

		click(review, R.id.ass_radioBtn_unpass);
		View rejected = review.assActiveUnpassFragment.getView();
		row(rejected, R.id.fragment_unpass_list, "未过7-" + n);
		// For a rejected row, the progress screen must show the reason of the activity the reused
		// row now shows.
		String reason = scrollAndPress(rejected, R.id.fragment_unpass_list, R.id.apply_progress).getUnpass_msg();
		assertTrue(reason, texts(follow(AssApplyProgressActivity.class)).contains(reason));
	}

	/** The leader of 吉他社: 管理, then 活动审核. */
	private static AssActiveApplyActivity openReview() {
		return openReview(PHONE, "小明", "吉他社");
	}

	private static AssActiveApplyActivity openReview(String leader, String nickname, String name) {
		AssDetaileActivity ass = openAss(loginAs(leader, nickname), name);
		// Manage is clicked only once its text is on the detail screen.
		waitFor("管理", () -> texts(ass).contains("管理"));
		click(ass, R.id.btn_activity_manage);
		AssManagerActivity manager = follow(AssManagerActivity.class);
		press(manager, R.id.ass_active_apply);
		return follow(AssActiveApplyActivity.class);
	}

	/** The row's button once the row has loaded its applicant and shows the text. */
	private static View button(View row, int id, String text) {
		waitFor(text, () -> ((android.widget.TextView) row.findViewById(id)).getText().toString().equals(text));
		return row.findViewById(id);
	}

	/** Picks the day and hour:30 in the time dialog the text opens. */
	private static void time(EditActivityActivity edit, int id, Calendar day, int hour) {
		// Pressing the text opens the date-and-time dialog, which is then read as the latest
		// AlertDialog.
		press(edit, id);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) box.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) box.findViewById(R.id.timePicker)).setHour(hour);
		((TimePicker) box.findViewById(R.id.timePicker)).setMinute(30);
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, so the chosen time is
		// applied before the next call.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
