/*
 * Checks three content screens reached from the home tab against the stub backend: the two article
 * lists behind more1 and more2, the campus activity list with its detail page, and the deals list
 * with its product and order links. Each list is paged the same way. pull(list, true) adds page 2,
 * and pull(list, false) reloads page 1 alone, which the tests detect when a page-2 title
 * disappears. Screens started by taps are read back through started(), and their url extras are
 * compared with paths under URLs.URL_API_HOST.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.ContentTest;
import com.xr.mobile.model.CampusPerfer;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News lists, campus activities and campus deals, each reached from the home tab. */
@Config(qualifiers = "h1600dp")
public class CampusContentTest extends ContentTest {

	@Test
	public void newsListsPageRefreshAndOpenArticles() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("home news", () -> texts(main).contains("樱花季游园须知"));
		clearStarted();
		click(main, R.id.more1);
		ArticleListActivity campus = follow(ArticleListActivity.class);
		PullToRefreshListView list = campus.findViewById(R.id.article_slv);
		waitFor("first page", () -> texts(campus).contains("新生入学指南"));
		// The page-2 title is absent before the pull, so its appearance afterwards shows that the
		// pull loaded it.
		assertFalse(texts(campus).contains("图书馆延长开放时间"));
		pull(list, true);
		waitFor("next page", () -> texts(campus).contains("图书馆延长开放时间"));
		pull(list, false);
		waitFor("refreshed first page", () -> !texts(campus).contains("图书馆延长开放时间"));
		tap(list, 0);
		// The started intent carries the article's page url and its title as extras.
		Intent article = started();
		assertEquals(URLs.URL_API_HOST + "/article/viewHtml/6", article.getStringExtra("url"));
		assertEquals("樱花季游园须知", article.getStringExtra("pageTitle"));

		click(main, R.id.more2);
		ArticleListActivity outside = follow(ArticleListActivity.class);
		waitFor("outside news", () -> texts(outside).contains("武汉地铁新线开通"));
		// The campus title's absence shows that more2 loads a different list from more1.
		assertFalse(texts(outside).contains("樱花季游园须知"));
	}

	@Test
	public void campusActivitiesOfThisYearPageAndOpenSignUpAndVoteWhenOpen() {
		// A last-year activity is inserted so the check at the end of the paging can show the list
		// leaves it out.
		JsonObject old = new JsonObject();
		old.addProperty("name", "去年的迎新晚会");
		old.addProperty("description", "");
		old.addProperty("universityName", "武汉大学");
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		old.addProperty("startDate", lastYear.getTimeInMillis());
		old.addProperty("isOpen", true);
		old.addProperty("type", 1);
		backend.getStore().insert("activity", old);
		try {
			CampusActionsActivity actions = fromHome(login(PHONE, PASSWORD), 0, CampusActionsActivity.class);
			PullToRefreshListView list = actions.findViewById(R.id.campus_action_xListView);
			waitFor("this year's activities", () -> texts(actions).contains("志愿者服务日") && texts(actions).contains("读书分享会"));
			// The banner Flipper above the list holds exactly one entry.
			assertEquals(1, ((Flipper) actions.findViewById(R.id.activity_bar_view)).getAdapter().getCount());
			assertFalse(texts(actions).contains("春季运动会"));
			pull(list, true);
			waitFor("next page", () -> texts(actions).contains("春季运动会") && texts(actions).contains("校园音乐节"));
			pull(list, false);
			waitFor("refreshed first page", () -> !texts(actions).contains("春季运动会"));
			pull(list, true);
			waitFor("page 2 after the refresh", () -> texts(actions).contains("春季运动会"));
			assertFalse(texts(actions).contains("去年的迎新晚会"));

			// Row 0 opens activity 6, whose sign-up and vote buttons each start a url screen.
			tap(list, 0);
			CampusActionDetailActivity open = follow(CampusActionDetailActivity.class);
			WebView page = open.findViewById(R.id.campus_webview);
			assertEquals(URLs.URL_API_HOST + "/activity/content/6", shadowOf(page).getLastLoadedUrl());
			click(open, R.id.campus_action_detail_bm);
			assertEquals(URLs.URL_API_HOST + "/activity_reg/reg?activityId=6", started().getStringExtra("url"));
			click(open, R.id.campus_action_detail_tp);
			assertEquals(URLs.URL_API_HOST + "/activityStageWork/list?activityId=6", started().getStringExtra("url"));

			// Row 2 has sign-up and vote closed, so both buttons only toast and started() returns
			// null.
			tap(list, 2);
			CampusActionDetailActivity closed = follow(CampusActionDetailActivity.class);
			click(closed, R.id.campus_action_detail_bm);
			assertEquals("抱歉亲，报名暂未开启，请常来看看哦", toast());
			click(closed, R.id.campus_action_detail_tp);
			assertEquals("抱歉亲，暂未开启投票，我们等待着您宝贵的一票", toast());
			assertNull(started());
		} finally {
			// Removed in finally so other tests sharing the store never see the extra activity,
			// even when an assertion fails.
			backend.getStore().table("activity").remove(old);
		}
	}

	@Test
	public void campusDealsPageProductsAndOpenProductAndOrders() {
		CampusPreferentialActivity deals = fromHome(login(PHONE, PASSWORD), 2, CampusPreferentialActivity.class);
		PullToRefreshListView list = deals.findViewById(R.id.lv_product);
		waitFor("first page", () -> texts(deals).contains("体检套餐") && texts(deals).contains("台灯"));
		// The deals screen's banner also holds exactly one entry.
		assertEquals(1, ((Flipper) deals.findViewById(R.id.home_bar_view)).getAdapter().getCount());
		assertFalse(texts(deals).contains("校园卡套"));
		pull(list, true);
		waitFor("next page", () -> texts(deals).contains("校园卡套"));
		pull(list, false);
		waitFor("refreshed first page", () -> !texts(deals).contains("校园卡套"));
		pull(list, true);
		waitFor("page 2 after the refresh", () -> texts(deals).contains("校园卡套"));
		tap(list, 5);
		Intent product = started();
		assertEquals(URLs.URL_API_HOST + "/product/view/1", product.getStringExtra("url"));
		// The product page is started with isShare false; true is passed as the default so that a
		// missing extra would fail.
		assertFalse(product.getBooleanExtra("isShare", true));
		click(deals, R.id.titleSave);
		assertEquals(URLs.URL_API_HOST + "/member/order/list", started().getStringExtra("url"));

		// The detail screen is opened directly with a CampusPerfer extra, and its description must
		// appear under the details header.
		CampusPerfer perfer = new CampusPerfer();
		perfer.setId("3");
		perfer.setDesc("凭小票24小时内可退换货");
		CampusPerferDetailActivity detail = open(CampusPerferDetailActivity.class,
				new Intent().putExtra("perfer", perfer));
		assertTrue(texts(detail).contains("商品详情\n凭小票24小时内可退换货"));
	}
}
