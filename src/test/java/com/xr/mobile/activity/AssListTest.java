/*
 * Tests the association screens as a member sees them, using AssTest's helpers to log in, find
 * list rows by their shown text and answer image pickers. The browse test compares the list row
 * with member and activity counts taken from the store, then checks the detail tab's texts. Others
 * cover a creation time typed as free text, an offline detail tab, row views reused while
 * scrolling, applying to create an association with its server errors, and the my-associations
 * entry.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Associations: browse them, apply to create one, and my associations. */
public class AssListTest extends AssTest {
	@Test
	public void browseListsAssociationsWithCountsAndOpensOne() {
		String title = "弹唱练习" + System.nanoTime();
		// The new activity is added before the counts are taken, so acts includes it and the
		// detail list must show its title.
		activity(1, 10, title, 2, 1);
		long members = backend.getStore().where("ass_member", m -> m.get("ass_id").getAsLong() == 1).size();
		long acts = backend.getStore().where("ass_activity", m -> m.get("associations_id").getAsLong() == 1).size();
		MainActivity main = loginAs(PHONE, "小明");
		AdapterView<?> grid = main.findViewById(R.id.home_gridView);
		// Home grid position 1 is the cell that opens the association list.
		grid.performItemClick(grid, 1, 1);
		AssMainListActivity list = follow(AssMainListActivity.class);
		int ads = backend.getStore().where("ad", a -> a.get("positionId").getAsInt() == 9).size();
		// The banner shows one indicator dot per ad at position 9, so the dot count equals ads
		// once the ads have loaded.
		waitFor("the banner's dots", () -> ((ViewGroup) list.findViewById(R.id.ll_indicator_container)).getChildCount() == ads);
		row(list, R.id.listView_ass, "吉他社");
		String shownRows = rows(list, R.id.listView_ass);
		// AssTest joins a row's texts with single spaces, so the expected line is the name, the
		// memo, the member count and the activity count, in that order.
		assertTrue(shownRows, shownRows.contains("吉他社 以琴会友，每周五晚练习。 成员:" + members + "人 活动:" + acts + "个"));
		clickRow(list, R.id.listView_ass, "吉他社");
		AssDetaileActivity ass = follow(AssDetaileActivity.class);
		assertTrue(texts(ass).contains("吉他社"));
		row(ass, R.id.listView_activity, title);
		click(ass, R.id.radioBtn_detaile);
		// Waiting for both the memo and the "..."-prefixed member count ensures the detail reply
		// has arrived before the date, the leader and the icons are read.
		waitFor("details", () -> texts(ass).contains("以琴会友，每周五晚练习。") && texts(ass).contains("..." + members));
		String shown = texts(ass);
		assertTrue(shown, shown.contains("2015-09-10") && shown.contains("社长：\n小明"));
		assertEquals(3, ((ViewGroup) ass.findViewById(R.id.linearLayout_member_ico)).getChildCount());
	}

	@Test
	public void detailsShowACreationTimeAsTyped() {
		JsonObject row = new JsonObject();
		row.addProperty("name", "书法社" + System.nanoTime());
		row.addProperty("school_id", 1);
		row.addProperty("school_name", "武汉大学");
		row.addProperty("asser_name", "王刚");
		row.addProperty("asser_phone", "13912345602");
		row.addProperty("ico_url", "");
		row.addProperty("create_time_user", "2016年3月");
		row.addProperty("memo", "笔墨飘香。");
		row.addProperty("is_enable", 1);
		// The inserted row is enabled and its create_time_user is free text ("2016年3月"), which the
		// detail tab must show unchanged.
		backend.getStore().insert("associations", row);
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), row.get("name").getAsString());
		click(ass, R.id.radioBtn_detaile);
		waitFor("details", () -> texts(ass).contains("笔墨飘香。") && texts(ass).contains("2016年3月"));
	}

	@Test
	public void detailsOfflineShowNothingAndStayOpen() {
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), "吉他社");
		row(ass, R.id.listView_activity, "草坪弹唱会");
		offline(true);
		click(ass, R.id.radioBtn_detaile);
		// Offline no reply arrives, so the test waits a fixed second for the failures to be
		// handled. It then checks that the memo never appeared and the screen stayed open.
		long end = System.currentTimeMillis() + 1000;
		waitFor("the failed replies", () -> System.currentTimeMillis() > end);
		assertFalse(texts(ass).contains("以琴会友"));
		assertFalse(ass.isFinishing());
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void scrolledRowsShowTheirOwnIcon() {
		String icon = backend.getStore().find("associations", 1).get("ico_url").getAsString(), name = "兴趣社" + System.nanoTime();
		List<JsonObject> added = new ArrayList<>();
		// the four newest with an icon, the twelve before them without
		for (int i = 0; i < 16; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("name", name + "-" + i);
			a.addProperty("memo", "新社团");
			a.addProperty("ico_url", i < 12 ? "" : icon);
			a.addProperty("is_enable", 1);
			added.add(backend.getStore().insert("associations", a));
		}
		try {
			AssMainListActivity list = open(AssMainListActivity.class, new Intent());
			// Waiting for the newest row, "-15", makes sure the new rows are listed. The scroll
			// check then requires a row view that showed an icon to fall back to the placeholder
			// once it comes back for a row without one.
			row(list, R.id.listView_ass, name + "-15");
			scrollToRowsWithoutPicture(list.findViewById(R.id.listView_ass), R.id.img_left,
					a -> a instanceof AssociationsInfo && !((AssociationsInfo) a).getIco_url().isEmpty());
		} finally {
			// The added rows are disabled again even when the check fails.
			added.forEach(a -> a.addProperty("is_enable", 0));
		}
	}

	@Test
	public void applyToCreateOnceThenItIsUnderReview() throws Exception {
		String name = "围棋社" + System.nanoTime();
		MainActivity main = loginAs("13912345602", "王刚");
		AdapterView<?> grid = main.findViewById(R.id.home_gridView);
		grid.performItemClick(grid, 1, 1);
		AssMainListActivity list = follow(AssMainListActivity.class);
		press(list, R.id.tittle_createass);
		AssCreateActivity create = follow(AssCreateActivity.class);
		waitFor("member's phone and school", () -> texts(create).contains("13912345602") && texts(create).contains("武汉大学"));
		// The submit checks run in a fixed order: real name, then intro, then icon, and each one
		// blocks until its field is filled.
		press(create, R.id.ass_btn_submit);
		assertEquals("请输入真实姓名", toast());
		type(create, R.id.ass_et_assername, "王刚");
		type(create, R.id.ass_et_name, name);
		press(create, R.id.ass_btn_submit);
		assertEquals("请输入社团简介", toast());
		type(create, R.id.apply_et_intro, "黑白之间。");
		type(create, R.id.ass_et_createtime, "2016-03-01");
		press(create, R.id.ass_btn_submit);
		assertEquals("请添加社团团标", toast());
		pick(create, R.id.ass_img_icon);
		press(create, R.id.ass_btn_submit);
		waitFor("申请成功", () -> dialog().contains("申请成功"));

		JsonObject ass = backend.getStore().where("associations", a -> name.equals(a.get("name").getAsString())).get(0);
		assertEquals("13912345602", ass.get("asser_phone").getAsString());
		assertEquals("2016-03-01", ass.get("create_time_user").getAsString());
		assertTrue(ass.get("ico_url").getAsString().contains("/upload/"));
		// The leader's membership may be written after the success dialog, so the test waits for
		// an ass_member row of the new association with member 12 and live 2.
		waitFor("the leader's membership", () -> !backend.getStore().where("ass_member", m -> m.get("ass_id").equals(ass.get("id"))
				&& m.get("member_id").getAsLong() == 12 && m.get("live").getAsInt() == 2).isEmpty());

		// Once this member's application exists, pressing create again answers with the
		// under-review dialog instead of opening the form.
		AssMainListActivity again = open(AssMainListActivity.class, new Intent());
		press(again, R.id.tittle_createass);
		waitFor("正在审核...", () -> dialog().contains("正在审核..."));
	}

	@Test
	public void createShowsServerErrorsAndRefusesAPictureWithoutPath() throws Exception {
		// Both the phone lookup behind the create button and the add request answer 500, so
		// pressing create and submitting each end in the "创建失败" toast.
		serverError("/associations/findAssByPhone");
		serverError("/associations/add");
		MainActivity main = loginAs(PHONE, "小明");
		AdapterView<?> grid = main.findViewById(R.id.home_gridView);
		grid.performItemClick(grid, 1, 1);
		press(follow(AssMainListActivity.class), R.id.tittle_createass);
		waitFor("创建失败", () -> "创建失败".equals(toast()));

		AssCreateActivity create = open(AssCreateActivity.class, new Intent());
		waitFor("member's phone", () -> texts(create).contains(PHONE));
		type(create, R.id.ass_et_assername, "小明");
		type(create, R.id.ass_et_name, "书法社" + System.nanoTime());
		type(create, R.id.apply_et_intro, "笔墨。");
		type(create, R.id.ass_et_createtime, "2016-03-01");
		// A content Uri with no file path is refused and leaves the icon unset, so the next submit
		// asks for the icon again.
		pickWithoutPath(create, R.id.ass_img_icon);
		assertEquals("无法读取所选图片", toast());
		press(create, R.id.ass_btn_submit);
		assertEquals("请添加社团团标", toast());
		pick(create, R.id.ass_img_icon);
		press(create, R.id.ass_btn_submit);
		waitFor("创建失败", () -> "创建失败".equals(toast()));

		// the member's info fails to load: the form is filled in by hand, and the application cannot go
		serverError("/member/info");
		// When the member info fails, the form shows the 500 toast. Even with phone and school
		// typed by hand, the submit then stops with "获取用户信息失败".
		AssCreateActivity blind = open(AssCreateActivity.class, new Intent());
		waitFor("the error", () -> "网络异常，错误码：500".equals(toast()));
		type(blind, R.id.ass_et_assername, "小明");
		type(blind, R.id.ass_et_name, "书法社" + System.nanoTime());
		type(blind, R.id.apply_et_intro, "笔墨。");
		type(blind, R.id.ass_et_createtime, "2016-03-01");
		type(blind, R.id.ass_et_phone, PHONE);
		type(blind, R.id.ass_et_school, "武汉大学");
		pick(blind, R.id.ass_img_icon);
		press(blind, R.id.ass_btn_submit);
		assertEquals("获取用户信息失败", toast());
	}

	@Test
	public void myAssociationsOpenTheirDetails() {
		MainActivity main = loginAs(PHONE, "小明");
		click(main, R.id.main_my_ass);
		MyAssActivity mine = follow(MyAssActivity.class);
		// Waiting for one known row confirms the list has loaded before another row is clicked.
		row(mine, R.id.listView_ass, "吉他社");
		clickRow(mine, R.id.listView_ass, "摄影协会");
		AssDetaileActivity ass = follow(AssDetaileActivity.class);
		waitFor("its activities", () -> rows(ass, R.id.listView_activity).contains("东湖外拍"));
		assertTrue(texts(ass).contains("摄影协会"));
	}
}
