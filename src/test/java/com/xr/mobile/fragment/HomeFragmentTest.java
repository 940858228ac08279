/*
 * Exercises the home and instalment tabs of the main screen, plus a standalone HomeFragment_new,
 * against the backend data the ContentTest base provides. Tests log in and wait for expected
 * texts. They then click banner, product, grid and hot-activity cells and compare the class or
 * "url" extra of each started intent. viewAgain rebuilds a fragment's view, and dots counts
 * indicator children, so tests can check that a rebuilt view keeps its cells and one dot per
 * banner page. Rows a test adds to the backend store are removed in a finally block, so later
 * tests see the seeded data.
 */
package com.xr.mobile.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xr.mobile.ContentTest;
import com.xr.mobile.activity.ApplyTicketActivity;
import com.xr.mobile.activity.AssMainListActivity;
import com.xr.mobile.activity.CampusActionsActivity;
import com.xr.mobile.activity.CampusPreferentialActivity;
import com.xr.mobile.activity.CourseMainActivity;
import com.xr.mobile.activity.FleaMarketActivity;
import com.xr.mobile.activity.MainActivity;
import com.xr.mobile.activity.MatchWebUtilsActivity;
import com.xr.mobile.activity.MusicMatchActivity;
import com.xr.mobile.activity.NewStudentPlaceActivity;
import com.xr.mobile.activity.PartTimeInfoActivity;
import com.xr.mobile.activity.WebUtilsActivity;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ContentTest {

	/**
	 * Gson's parser is lenient, so test rows can use unquoted keys and single-quoted strings.
	 */
	private static JsonObject row(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	/** The host drops the fragment's view and makes it again, as on coming back from the back stack. */
	private static void viewAgain(FragmentActivity host, Fragment fragment) {
		// Detaching destroys the fragment's view but keeps the fragment in the manager, and
		// attaching creates the view again. Each step uses commitNow so the detach has finished
		// before the attach runs.
		host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
	}

	private static int dots(FragmentActivity host, int id) {
		// For an indicator container this is the number of dots, which the tests expect to match
		// the number of banner pages.
		return ((ViewGroup) host.findViewById(id)).getChildCount();
	}

	@Test
	public void homeShowsItsContentAndEachCellOpensItsScreen() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("home content", () -> texts(main).contains("樱花季游园须知") && texts(main).contains("武汉地铁新线开通")
				&& texts(main).contains("校园好声音") && texts(main).contains("体检套餐") && texts(main).contains("奶茶券"));
		Flipper banner = main.findViewById(R.id.home_bar_view);
		assertEquals(2, banner.getAdapter().getCount());
		clearStarted();
		((ViewGroup) banner.getCurrentView()).getChildAt(0).performClick();
		assertEquals(URLs.URL_API_HOST + "/article/viewHtml/1", started().getStringExtra("url"));
		click(main, R.id.imageView_pord_a);
		assertEquals(URLs.URL_API_HOST + "/product/view/6", started().getStringExtra("url"));
		GridView grid = main.findViewById(R.id.home_gridView);
		// The classes are listed in grid order. AssMainListActivity is expected at both position 1
		// and position 7.
		Class<?>[] screens = {CampusActionsActivity.class, AssMainListActivity.class, CampusPreferentialActivity.class,
				FleaMarketActivity.class, NewStudentPlaceActivity.class, PartTimeInfoActivity.class, CourseMainActivity.class,
				AssMainListActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// The position is passed as both the position and the row id.
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void homeViewMadeAgainKeepsItsCellsAndBannerDots() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("banner", () -> dots(main, R.id.ll_indicator_container) == 2);
		// The "tabs" array is read by reflection: index 0 is the home tab, and index 2 is the
		// instalment tab used below.
		viewAgain(main, ReflectionHelpers.<Fragment[]>getField(main, "tabs")[0]);
		// The same eight cells as in the first test must survive the rebuild.
		assertEquals(8, ((GridView) main.findViewById(R.id.home_gridView)).getAdapter().getCount());
		assertEquals(2, dots(main, R.id.ll_indicator_container));
	}

	@Test
	public void otherHomeLoadsBothNewsListsAndEachCellOpensTheScreenItNames() {
		// A bare FragmentActivity hosts the fragment, so nothing from MainActivity takes part.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeFragment_new home = new HomeFragment_new();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		waitFor("both news lists", () -> texts(host).contains("樱花季游园须知") && texts(host).contains("武汉地铁新线开通"));
		// The view is rebuilt first, so every check below runs against the remade view.
		viewAgain(host, home);
		GridView grid = host.findViewById(R.id.home_gridView);
		String[] names = {"校园活动", "校园社团", "校园特惠", "跳蚤市场"};
		Class<?>[] screens = {CampusActionsActivity.class, AssMainListActivity.class, CampusPreferentialActivity.class,
				FleaMarketActivity.class};
		assertEquals(names.length, grid.getAdapter().getCount());
		// The adapter count can be right before the grid has laid out its children. Until it has,
		// getChildAt returns null.
		waitFor("the cells", () -> grid.getChildCount() == names.length);
		clearStarted();
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.adapter_home_grid_name)).getText().toString());
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void hotActivitiesOpenTheScreenOrPageTheyName() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("hot activities", () -> texts(main).contains("与信仰对话 报名"));
		clearStarted();
		click(main, R.id.imageView_actv_a);
		assertEquals(MusicMatchActivity.class.getName(), started().getComponent().getClassName());
		click(main, R.id.imageView_actv_b);
		assertEquals(ApplyTicketActivity.class.getName(), started().getComponent().getClassName());

		// This is the backend's live list: adding b and then a at index 0 puts a first and b
		// second. Those two rows are what the two hot-activity slots are expected to show.
		List<JsonObject> hot = backend.getStore().table("hotActive");
		String base = URLs.URL_API_HOST;
		JsonObject a = row("{hot_active_name:'网页活动A',hot_img_url:'',hot_urls:'" + base + "/activity/content/2'}");
		JsonObject b = row("{hot_active_name:'网页活动B',hot_img_url:'',hot_urls:'" + base + "/activity/content/3'}");
		hot.add(0, b);
		hot.add(0, a);
		try {
			// A new main screen is opened so its home tab loads the table with the two added rows
			// in front.
			MainActivity again = open(MainActivity.class, new Intent());
			waitFor("web hot activities", () -> texts(again).contains("网页活动B"));
			click(again, R.id.imageView_actv_a);
			// The URL ending in /2 is expected to open the match web screen. The one ending in /3
			// is expected to start WebUtilsActivity with the URL as its "url" extra.
			MatchWebUtilsActivity page = follow(MatchWebUtilsActivity.class);
			assertEquals(base + "/activity/content/2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			click(again, R.id.imageView_actv_b);
			Intent web = started();
			assertEquals(WebUtilsActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(base + "/activity/content/3", web.getStringExtra("url"));
		} finally {
			// Removing the rows restores the seeded hot activities for later tests.
			hot.remove(a);
			hot.remove(b);
		}
	}

	@Test
	public void instalmentTabShowsBannerAndRefreshedProducts() {
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_fqg);
		waitFor("fqg products", () -> texts(main).contains("蓝牙耳机"));
		assertEquals(1, ((Flipper) main.findViewById(R.id.fqg_bar_view)).getAdapter().getCount());
		// insert returns the stored row with its assigned id, which forms the expected product
		// URL.
		JsonObject added = backend.getStore().insert("fqgProduct", row("{name:'平板电脑Q7',image:'',memo:'24期免息',price:2599}"));
		try {
			pull(main.findViewById(R.id.fqg_product_slv), false);
			waitFor("refreshed products", () -> texts(main).contains("平板电脑Q7"));
			clearStarted();
			// After the refresh, the added product is expected at row 0.
			tap(main.findViewById(R.id.fqg_product_slv), 0);
			assertEquals(URLs.URL_API_HOST + "/fqgProduct/view/" + added.get("id"), started().getStringExtra("url"));
		} finally {
			backend.getStore().table("fqgProduct").remove(added);
		}
	}

	@Test
	public void instalmentViewMadeAgainStillRefreshes() {
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_fqg);
		waitFor("fqg products and banner", () -> texts(main).contains("蓝牙耳机") && dots(main, R.id.ll_fqg_indicator_container) == 1);
		viewAgain(main, ReflectionHelpers.<Fragment[]>getField(main, "tabs")[2]);
		assertEquals(1, dots(main, R.id.ll_fqg_indicator_container));
		JsonObject added = backend.getStore().insert("fqgProduct", row("{name:'学习机S3',image:'',memo:'12期免息',price:1299}"));
		try {
			PullToRefreshListView list = main.findViewById(R.id.fqg_product_slv);
			// Puts the list into its refreshing state without scrolling, so the last assertion
			// shows that the rebuilt view's refresh handling clears that state.
			list.setRefreshing(false);
			pull(list, false);
			waitFor("refreshed products", () -> texts(main).contains("学习机S3"));
			assertFalse(list.isRefreshing());
		} finally {
			backend.getStore().table("fqgProduct").remove(added);
		}
	}
}
