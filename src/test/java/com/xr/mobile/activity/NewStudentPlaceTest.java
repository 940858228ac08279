/*
 * Reaches the new-student corner and the part-time jobs screen through home tiles 4 and 5 via
 * fromHome. It checks where each tile or list row leads, either by the url extra of the started
 * intent or by the screen that follows. The club, fellow and job lists are paged: a test sees the
 * first page, pulls the list, waits for the next page, and checks that items beyond it are absent.
 * The class runs on a 1600dp-high screen, so more rows and grid tiles lay out at once.
 */
package com.xr.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.ContentTest;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-student corner (school pages, clubs, hometown fellows) and the part-time job screens. */
@Config(qualifiers = "h1600dp")
public class NewStudentPlaceTest extends ContentTest {

	/**
	 * Clicks the grid child at position i, with i also as the id. The grid must already be laid
	 * out, because getChildAt returns null for a position with no child.
	 */
	private static void tile(NewStudentPlaceActivity place, int i) {
		GridView grid = place.findViewById(R.id.new_student_gridView);
		grid.performItemClick(grid.getChildAt(i), i, i);
	}

	@Test
	public void newStudentCornerShowsBannerAndItsFourTiles() {
		NewStudentPlaceActivity place = fromHome(login(PHONE, PASSWORD), 4, NewStudentPlaceActivity.class);
		assertTrue(texts(place).contains("学校简介\n社团\n校园地图\n找老乡"));
		Flipper banner = place.findViewById(R.id.activity_bar_view);
		// Exactly one banner item must arrive before the tiles are used.
		waitFor("banner", () -> banner.getAdapter().getCount() == 1);
		tile(place, 0);
		// The info and map tiles each start a web screen whose url is on the second API host and
		// carries uid=1.
		assertEquals(URLs.URL_API_HOST2 + "/university/info?uid=1", started().getStringExtra("url"));
		tile(place, 2);
		assertEquals(URLs.URL_API_HOST2 + "/university/map?uid=1", started().getStringExtra("url"));
		tile(place, 3);
		// The fellows tile is checked only by the started component here; its screen is driven in
		// its own test.
		assertEquals(FellowActivity.class.getName(), started().getComponent().getClassName());

		tile(place, 1);
		UniversityClubActivity clubs = follow(UniversityClubActivity.class);
		waitFor("first page of clubs", () -> texts(clubs).contains("中南财经政法大学"));
		assertFalse(texts(clubs).contains("武汉大学"));
		// Pulling with true loads the next page: 武汉大学 is absent before the pull and present after
		// it.
		pull(clubs.findViewById(R.id.ul_slv), true);
		waitFor("next page of clubs", () -> texts(clubs).contains("武汉大学"));
		// Tapping position 5 must open the club page with id 1.
		tap(clubs.findViewById(R.id.ul_slv), 5);
		assertEquals(URLs.URL_API_HOST + "/universityClub/viewHtml/1", started().getStringExtra("url"));
	}

	@Test
	public void clubsShowTheServerErrorOfAFailedLoad() {
		// With /universityClub/list failing, the screen must report the 500 status in a toast.
		serverError("/universityClub/list");
		NewStudentPlaceActivity place = fromHome(login(PHONE, PASSWORD), 4, NewStudentPlaceActivity.class);
		tile(place, 1);
		follow(UniversityClubActivity.class);
		waitFor("the error", () -> "网络异常，错误码：500".equals(toast()));
	}

	@Test
	public void fellowsPageAndTheVisibilityChoiceReloadsThem() {
		// 李华's hometown and university: 李华 and five more are my fellows, 陈晨 (another university) is not
		JsonObject me = null;
		// Makes six copies of member 11 for i from 0 to 5, each with its own mobile, username and
		// nickname and with canSee true. The copy with i = 5 is the one kept in me and whose
		// mobile logs in below.
		for (int i = 0; i <= 5; i++) {
			me = backend.getStore().find("member", 11).deepCopy();
			me.addProperty("mobile", "1390000900" + i);
			me.addProperty("username", "fellow900" + i);
			me.addProperty("nickname", "老乡900" + i);
			me.addProperty("canSee", true);
			backend.getStore().insert("member", me);
		}
		NewStudentPlaceActivity place = fromHome(login("13900009005", PASSWORD), 4, NewStudentPlaceActivity.class);
		tile(place, 3);
		FellowActivity fellows = follow(FellowActivity.class);
		PullToRefreshListView list = fellows.findViewById(R.id.fellow_slv);
		// Member 11 and 老乡9000 are on the first page and 老乡9004 is not. After one pull 老乡9004
		// appears, while the logged-in copy and members of another university never do.
		waitFor("first page of fellows", () -> texts(fellows).contains("李华") && texts(fellows).contains("老乡9000"));
		assertFalse(texts(fellows).contains("老乡9004"));
		pull(list, true);
		waitFor("next page of fellows", () -> texts(fellows).contains("老乡9004"));
		assertFalse(texts(fellows).contains("老乡9005") || texts(fellows).contains("周杰") || texts(fellows).contains("陈晨"));

		click(fellows, R.id.titleSave);
		FellowConfigActivity config = follow(FellowConfigActivity.class);
		waitFor("my setting", () -> texts(config).contains("允许老乡找到我\n是"));
		((View) config.findViewById(R.id.userinfo_can_see).getParent()).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		waitFor("saved setting", () -> texts(config).contains("允许老乡找到我\n否"));
		// This reads canSee from the object handed to insert, and expects it to reflect the saved
		// setting.
		assertFalse(me.get("canSee").getAsBoolean());
		click(config, R.id.titleSave);
		assertTrue(config.isFinishing());
		// The config screen's result code and intent are handed to the fellows screen explicitly
		// with receiveResult, paired with the intent it started for a result.
		shadowOf(fellows).receiveResult(shadowOf(fellows).getNextStartedActivityForResult().intent,
				shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
		// The reload after the result shows as 老乡9004 dropping out of the list.
		waitFor("fellows reloaded", () -> !texts(fellows).contains("老乡9004"));
	}

	@Test
	public void partTimeJobsPageAndOpenJobAndRecruitPages() {
		PartTimeInfoActivity jobs = fromHome(login(PHONE, PASSWORD), 5, PartTimeInfoActivity.class);
		PullToRefreshListView list = jobs.findViewById(R.id.part_time_lv);
		waitFor("first page of jobs", () -> texts(jobs).contains("校园代理") && texts(jobs).contains("书店店员"));
		assertEquals(1, ((Flipper) jobs.findViewById(R.id.activity_bar_view)).getAdapter().getCount());
		assertFalse(texts(jobs).contains("家教（初中数学）"));
		pull(list, true);
		waitFor("next page of jobs", () -> texts(jobs).contains("家教（初中数学）"));
		// After the pull, row 0 must open the job with id 6.
		tap(list, 0);
		assertEquals(URLs.URL_API_HOST + "/partTime/view/6", started().getStringExtra("url"));

		// The flag extra selects the web screen's title and first page, 0 for 求职招聘 and 1 for 兼职中心.
		// Only the URL prefix is compared.
		String[] titles = {"求职招聘", "兼职中心"}, pages = {"http://jump.luna.58.com/", "http://www.jianzhi8.com/"};
		for (int flag = 0; flag < 2; flag++) {
			WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("flag", flag));
			assertTrue(texts(web).startsWith(titles[flag]));
			assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(pages[flag]));
		}
		RecruitActivity recruit = open(RecruitActivity.class, new Intent());
		// Clicking the third tab must check its radio button, while the title and all four labels
		// stay in the text.
		click(recruit, R.id.recruit_radioButton3);
		assertTrue(((RadioButton) recruit.findViewById(R.id.recruit_radioButton3)).isChecked());
		assertTrue(texts(recruit).contains("求职招聘\n全职\n兼职\n实习"));
	}
}
