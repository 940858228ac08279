/*
 * Drives the main screen's personal tab through a logged-in session. Each test opens a screen from
 * the tab, acts on it, and checks both what the UI shows and what is left in stored preferences
 * and the backend store. Two private helpers are shared by the tests. confirm checks the question
 * in the popup held in MyPop.pop and presses its OK button. restart opens a fresh splash screen,
 * presses start and expects a given first screen, which is how the tests tell whether a login
 * survived the app closing.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xr.mobile.AppTest;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MyPop;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.http.HttpDataHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import stubs.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 panel of the main screen: settings (clear cache), about, log out, and the back key's exit. */
public class MinePanelTest extends AppTest {
	@Test
	public void clearCacheKeepsTheLogin() {
		MainActivity main = login(PHONE, PASSWORD);
		// An entry is cached before clearing, so the assertNull below shows the clear reached
		// HttpDataHelper's storage rather than finding nothing by default.
		HttpDataHelper.saveObject("{}", "cached");
		click(main, R.id.main_tab_mine);
		click(main, R.id.main_setting);
		SettingActivity setting = follow(SettingActivity.class);
		click(setting, R.id.userinfo_user_nick);
		waitFor("cache cleared", () -> "缓存清理成功".equals(toast()));
		assertNull(HttpDataHelper.readObject("cached"));
		// Reloading the login info from storage after the clear shows that the saved login and its
		// sid= cookie were not among what the cache clear removed.
		CustomApplication.getInstance().initLoginInfo();
		assertTrue(CustomApplication.getInstance().isLogin());
		assertTrue(ToolProperties.get("cookie").startsWith("sid="));
	}

	@Test
	public void aboutShowsTheVersionAndAsksForUpdates() throws Exception {
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_mine);
		click(main, R.id.main_about);
		AboutAppActivity about = follow(AboutAppActivity.class);
		// The backend's update.versionCode is at 1 here, so the first check finds nothing newer
		// and only toasts.
		assertTrue(texts(about).contains("1.0(1)"));
		click(about, R.id.update_check);
		waitFor("the update check", () -> "已经是最新版本!".equals(toast()));

		// The backend store keeps its settings in a private field, so it is read by reflection to
		// change the update entry in place.
		Field settings = Store.class.getDeclaredField("settings");
		settings.setAccessible(true);
		JsonObject update = ((JsonObject) settings.get(backend.getStore())).getAsJsonObject("update");
		// Raising the offered versionCode to 2 makes the next check offer an update dialog titled
		// 更新版本 instead of the toast.
		update.addProperty("versionCode", 2);
		try {
			click(about, R.id.update_check);
			waitFor("the new version offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "更新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		} finally {
			// Restored in finally, so later checks against this store see version 1 again even if
			// the wait above fails.
			update.addProperty("versionCode", 1);
		}
	}

	@Test
	public void logOutClearsTheLoginAndClosesTheApp() {
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_mine);
		waitFor("小明's info", () -> texts(main).contains("小明"));
		click(main, R.id.main_logout);
		confirm("确定退出登录吗？");
		assertTrue(main.isFinishing());
		// With both the stored uid and cookie gone, restart must land on the login screen rather
		// than the main one.
		assertNull(ToolProperties.get("user.uid"));
		assertNull(ToolProperties.get("cookie"));
		restart(LoginActivity.class);

		// nothing of 小明 (who leads 吉他社) is left: the next member, who leads none, may apply to create one
		AdapterView<?> grid = login("13912345603", PASSWORD).findViewById(R.id.home_gridView);
		// Clicks grid position 1 with id 1; the association list it opens is then followed and its
		// create button pressed.
		grid.performItemClick(grid, 1, 1);
		press(follow(AssMainListActivity.class), R.id.tittle_createass);
		follow(AssCreateActivity.class);
	}

	@Test
	public void backKeyClosesTheAppAndKeepsTheLogin() {
		MainActivity main = login(PHONE, PASSWORD);
		// Only a key-down back event is dispatched, and that alone raises the exit confirmation.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm("确定退出应用吗？");
		assertTrue(main.isFinishing());
		// Unlike logging out, exiting keeps the stored login, so the splash screen leads straight
		// to the main screen.
		restart(MainActivity.class);
	}

	/**
	 * The popup is read from the static MyPop.pop, so this must run after the action that shows it
	 * and before any other popup replaces it.
	 */
	private static void confirm(String question) {
		assertEquals(question, ((TextView) MyPop.pop.getContentView().findViewById(R.id.out_title_show_tv)).getText());
		MyPop.pop.getContentView().findViewById(R.id.out_btn_ok).performClick();
	}

	/**
	 * A new splash instance with an empty intent acts as a cold start, and its start button routes
	 * according to the stored login.
	 */
	private static void restart(Class<? extends android.app.Activity> first) {
		SplashActivity splash = open(SplashActivity.class, new Intent());
		click(splash, R.id.startBtn);
		follow(first);
	}
}
