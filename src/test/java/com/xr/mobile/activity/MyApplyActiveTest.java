package com.xr.mobile.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的申请 (the activities I submitted, by review state) and 我的活动 (the ones I signed up for, and the ended ones). */
public class MyApplyActiveTest extends AssTest {
	@Test
	public void myApplicationsListEachStateInItsTab() {
		// pending in each of 小明's two associations (he leads 吉他社 and is a plain member of 摄影协会): the tab shows both
		String waiting = "待审演出" + System.nanoTime(), waitingToo = "待审外拍" + System.nanoTime();
		activity(1, 10, waiting, 2, 0);
		activity(2, 10, waitingToo, 2, 0);
		MainActivity main = loginAs(PHONE, "小明");
		click(main, R.id.main_my_apply);
		MyApplyActivity apply = follow(MyApplyActivity.class);
		View passed = apply.isPassApplyFragment.getView();
		row(passed, R.id.fragment_ispass_list, "草坪弹唱会");
		assertFalse(rows(passed, R.id.fragment_ispass_list).contains("通宵练琴"));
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
		pullToRefresh(apply.isPassApplyFragment.getView(), R.id.fragment_ispass_list);
		click(apply, R.id.radioBtn_passing);
		pullToRefresh(apply.isPassingApplyFragment.getView(), R.id.fragment_passing_list);
		click(apply, R.id.radioBtn_unpass);
		pullToRefresh(apply.isUnPassApplyFragment.getView(), R.id.fragment_unpass_list);
	}

	@Test
	public void myActivitiesAreTheMembersOwnAndEndedOnesOpen() {
		String ended = "毕业合影" + System.nanoTime(), notMine = "往期练琴" + System.nanoTime();
		for (JsonObject a : new JsonObject[] {signUp(activity(2, 11, ended, 1, 2), 11), activity(1, 10, notMine, 1, 2)}) {
			a.addProperty("end_time", System.currentTimeMillis() - DAY);
		}
		MainActivity main = loginAs("13912345601", "李华");
		click(main, R.id.main_my_active);
		MyActiveActivity mine = follow(MyActiveActivity.class);
		View running = mine.myActiveListFragment.getView();
		row(running, R.id.listView_activity, "校园音乐节");
		assertFalse(rows(running, R.id.listView_activity).contains("春季运动会"));
		press(mine, R.id.radioBtn_close);
		clickRow(mine.myEndActiveListFragment.getView(), R.id.listView_activity, ended);
		assertFalse(rows(mine.myEndActiveListFragment.getView(), R.id.listView_activity).contains(notMine));
		ActivityDetaileActivity detail = follow(ActivityDetaileActivity.class);
		assertTrue(texts(detail).contains(ended));
	}

	/** The member's sign-up for the activity. */
	private JsonObject signUp(JsonObject activity, long memberId) {
		JsonObject row = new JsonObject();
		row.addProperty("activity_id", activity.get("id").getAsLong());
		row.addProperty("member_id", memberId);
		backend.getStore().insert("ass_activity_member", row);
		return activity;
	}
}
