/*
 * Builds association activities in the backend store through the inherited activity helper, logs
 * in as fixture members, and checks two personal screens reached from the main screen. The
 * application screen has three review-state tabs, each a fragment with its own list. The
 * activities screen has a running tab and an ended tab. Titles get a System.nanoTime suffix, so
 * rows made by a run can't be confused with fixture rows or earlier rows in the store. Two tests
 * force a short screen so the lists must scroll, which tests per-row buttons and pictures on
 * reused rows.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的申请 (the activities I submitted, by review state) and 我的活动 (the ones I signed up for, and the ended ones). */
public class MyApplyActiveTest extends AssTest {
	@Test
	public void myApplicationsListEachStateInItsTab() {
		// pending in each of 小明's two associations (he leads 吉他社 and is a plain member of 摄影协会): the tab shows both
		String waiting = "待审演出" + System.nanoTime(), waitingToo = "待审外拍" + System.nanoTime();
		// The last argument of activity is the review state the tabs sort by, as these tests
		// assert: 0 lands in the pending tab, 1 or 2 in the passed tab, and -1 in the rejected
		// tab.
		activity(1, 10, waiting, 2, 0);
		activity(2, 10, waitingToo, 2, 0);
		MainActivity main = loginAs(PHONE, "小明");
		click(main, R.id.main_my_apply);
		MyApplyActivity apply = follow(MyApplyActivity.class);
		View passed = apply.isPassApplyFragment.getView();
		row(passed, R.id.fragment_ispass_list, "草坪弹唱会");
		// 通宵练琴 is a fixture row expected only in the rejected tab, so it appears in the negative
		// checks of the other two.
		assertFalse(rows(passed, R.id.fragment_ispass_list).contains("通宵练琴"));
		// Each radio button switches the visible fragment, and that fragment's view is read only
		// after the click.
		click(apply, R.id.radioBtn_passing);
		View passing = apply.isPassingApplyFragment.getView();
		row(passing, R.id.fragment_passing_list, waiting);
		row(passing, R.id.fragment_passing_list, waitingToo);
		assertFalse(rows(passing, R.id.fragment_passing_list).contains("通宵练琴"));
		click(apply, R.id.radioBtn_unpass);
		View rejected = apply.isUnPassApplyFragment.getView();
		row(rejected, R.id.fragment_unpass_list, "通宵练琴");
		assertFalse(rows(rejected, R.id.fragment_unpass_list).contains(waiting));
	}

	@Test
	public void pullsEndForAMemberOfNoAssociation() {
		MainActivity main = loginAs("13912345604", "孙阳");
		click(main, R.id.main_my_apply);
		MyApplyActivity apply = follow(MyApplyActivity.class);
		// This member has nothing to list, so the assertions here are the pullToRefresh helper's
		// own checks on each tab's list in turn.
		pullToRefresh(apply.isPassApplyFragment.getView(), R.id.fragment_ispass_list);
		click(apply, R.id.radioBtn_passing);
		pullToRefresh(apply.isPassingApplyFragment.getView(), R.id.fragment_passing_list);
		click(apply, R.id.radioBtn_unpass);
		pullToRefresh(apply.isUnPassApplyFragment.getView(), R.id.fragment_unpass_list);
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void progressButtonsOpenTheActivityTheRowShowsAfterScrolling() {
		long n = System.nanoTime();
		// Makes eight passed and eight rejected applications. Here i % 2 alternates the passed
		// state between 1 and 2: for example, i = 3 gives 1 + 1 = 2. Every row carries a distinct
		// unpass_msg, so a button bound to the wrong row would pass the wrong reason.
		for (int i = 0; i < 8; i++) {
			activity(3, 18, "已过" + i + "-" + n, 2, 1 + i % 2).addProperty("unpass_msg", "补材料" + i + "-" + n);
			activity(3, 18, "未过" + i + "-" + n, 2, -1).addProperty("unpass_msg", "场地" + i + "-" + n);
		}
		MainActivity main = loginAs("13912345608", "陈晨");
		click(main, R.id.main_my_apply);
		MyApplyActivity apply = follow(MyApplyActivity.class);
		View passed = apply.isPassApplyFragment.getView();
		// Finding 已过7 first ties the check to a loaded list that holds this run's rows.
		row(passed, R.id.fragment_ispass_list, "已过7-" + n);
		// scrollAndPress returns the entity behind the row whose progress button it pressed, so
		// the intent extras can be compared with that same row.
		AssoctationsActivity shown = scrollAndPress(passed, R.id.fragment_ispass_list, R.id.apply_progress);
		Intent progress = follow(AssApplyProgressActivity.class).getIntent();
		// The progress screen must receive the pressed row's is_pass as pro_id and its unpass_msg
		// as msg.
		assertEquals(shown.getIs_pass(), progress.getIntExtra("pro_id", 0));
		assertEquals(shown.getUnpass_msg(), progress.getStringExtra("msg"));

		click(apply, R.id.radioBtn_unpass);
		View rejected = apply.isUnPassApplyFragment.getView();
		row(rejected, R.id.fragment_unpass_list, "未过7-" + n);
		String reason = scrollAndPress(rejected, R.id.fragment_unpass_list, R.id.apply_progress).getUnpass_msg();
		// For a rejected row, the progress screen must also display the reason in its text.
		assertTrue(reason, texts(follow(AssApplyProgressActivity.class)).contains(reason));
	}

	@Test
	public void myActivitiesAreTheMembersOwnAndEndedOnesOpen() {
		String ended = "毕业合影" + System.nanoTime(), notMine = "往期练琴" + System.nanoTime();
		// Two days ago at 19:30 local time, so the ended row's time part reads \t\t19:30 whatever
		// today's date is.
		Calendar evening = Calendar.getInstance();
		evening.add(Calendar.DAY_OF_MONTH, -2);
		evening.set(Calendar.HOUR_OF_DAY, 19);
		evening.set(Calendar.MINUTE, 30);
		// Both rows end one DAY ago and share the same start, but only the first gets a sign-up
		// row through signUp, so only it may appear in the ended tab.
		for (JsonObject a : new JsonObject[] {signUp(activity(2, 11, ended, 1, 2), 11), activity(1, 10, notMine, 1, 2)}) {
			a.addProperty("start_time", evening.getTimeInMillis());
			a.addProperty("end_time", System.currentTimeMillis() - DAY);
		}
		MainActivity main = loginAs("13912345601", "李华");
		click(main, R.id.main_my_active);
		MyActiveActivity mine = follow(MyActiveActivity.class);
		View running = mine.myActiveListFragment.getView();
		row(running, R.id.listView_activity, "校园音乐节");
		// The running tab shows date and time separated by two tabs, as in 05-20\t\t19:00.
		assertTrue(rows(running, R.id.listView_activity).contains("05-20\t\t19:00"));
		assertFalse(rows(running, R.id.listView_activity).contains("春季运动会"));
		press(mine, R.id.radioBtn_close);
		row(mine.myEndActiveListFragment.getView(), R.id.listView_activity, ended);
		assertTrue(rows(mine.myEndActiveListFragment.getView(), R.id.listView_activity).contains("\t\t19:30"));
		// Clicking the ended row must open the detail screen of that same activity, which is
		// checked through its title.
		clickRow(mine.myEndActiveListFragment.getView(), R.id.listView_activity, ended);
		assertFalse(rows(mine.myEndActiveListFragment.getView(), R.id.listView_activity).contains(notMine));
		ActivityDetaileActivity detail = follow(ActivityDetaileActivity.class);
		assertTrue(texts(detail).contains(ended));
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void scrolledActivityRowsShowTheirOwnPicture() {
		// Every pictured row reuses the img value of activity 1 in the store.
		String n = "-" + System.nanoTime(), img = backend.getStore().find("activity", 1).get("img").getAsString();
		// the four newest with a picture, the twelve before them without
		for (int i = 0; i < 16; i++) {
			// Each campus activity starts one DAY from now and gets an activityReg row for member
			// 16, so it lists in that member's running tab.
			JsonObject campus = new JsonObject();
			campus.addProperty("name", "讲座" + i + n);
			campus.addProperty("img", i < 12 ? "" : img);
			campus.addProperty("universityName", "武汉大学");
			campus.addProperty("startDate", System.currentTimeMillis() + DAY);
			campus.addProperty("type", 9);
			JsonObject reg = new JsonObject();
			reg.addProperty("activityId", backend.getStore().insert("activity", campus).get("id").getAsLong());
			reg.addProperty("memberId", 16);
			backend.getStore().insert("activityReg", reg);
			// Each matching association activity is state 2, signed up by member 16 and ended a
			// day ago, so it lists in the ended tab.
			JsonObject ended = signUp(activity(3, 18, "辩论赛" + i + n, 2, 2), 16);
			ended.addProperty("end_time", System.currentTimeMillis() - DAY);
			ended.addProperty("activity_img_src", i < 12 ? "" : img);
		}
		MainActivity main = loginAs("13912345606", "吴芳");
		click(main, R.id.main_my_active);
		MyActiveActivity mine = follow(MyActiveActivity.class);
		View running = mine.myActiveListFragment.getView();
		// Waiting for 讲座15, the newest row, confirms the list is in place before scrolling.
		row(running, R.id.listView_activity, "讲座15" + n);
		// The predicate marks which entities have a picture (a non-empty img or activity_img_src),
		// so the helper can compare each row's img_left view with the entity that row shows.
		scrollToRowsWithoutPicture(running.findViewById(R.id.listView_activity), R.id.img_left,
				a -> !((CampusAction) a).getImg().isEmpty());
		press(mine, R.id.radioBtn_close);
		View ended = mine.myEndActiveListFragment.getView();
		row(ended, R.id.listView_activity, "辩论赛15" + n);
		scrollToRowsWithoutPicture(ended.findViewById(R.id.listView_activity), R.id.img_left,
				a -> !((AssoctationsActivity) a).getActivity_img_src().isEmpty());
	}

	/** The member's sign-up for the activity. */
	private JsonObject signUp(JsonObject activity, long memberId) {
		JsonObject row = new JsonObject();
		row.addProperty("activity_id", activity.get("id").getAsLong());
		row.addProperty("member_id", memberId);
		backend.getStore().insert("ass_activity_member", row);
		// Returning the activity rather than the new row lets callers wrap activity(...) and keep
		// adding properties to it.
		return activity;
	}
}
