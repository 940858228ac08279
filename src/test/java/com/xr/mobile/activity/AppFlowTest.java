/*
 * Drives one whole session from the app's launcher intent: splash, login with the shared PHONE and
 * PASSWORD, each main tab, each personal entry screen, then logout through its confirm popup. The
 * same launch intent is opened again at the end to check that a logged-out start lands on the
 * login screen.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.xr.mobile.AppTest;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: log in, every tab and personal entry, log out, and the next start asks to log in. */
public class AppFlowTest extends AppTest {
	@Test
	public void fromLauncherToLogout() {
		// The launcher intent is kept so that the closing restart goes through the same entry as
		// the first start.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		click(open(SplashActivity.class, launch), R.id.startBtn);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.login_et_username, PHONE);
		type(login, R.id.login_et_pass, PASSWORD);
		click(login, R.id.login_submit);
		MainActivity main = follow(MainActivity.class);
		assertEquals("登录成功", toast());

		String[] tabContent = {"手机上网", "蓝牙耳机", "积分任务敬请期待", "我的信息"};
		int[] tabs = {R.id.main_tab_net, R.id.main_tab_fqg, R.id.main_tab_integral, R.id.main_tab_mine};
		// tabs and tabContent are parallel arrays: for example, i = 3 pairs the mine tab with the
		// text "我的信息", which must appear once that tab shows.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			String content = tabContent[i];
			waitFor(content, () -> texts(main).contains(content));
		}
		int[] entries = {R.id.main_user_info, R.id.main_my_ass, R.id.main_my_active, R.id.main_my_apply, R.id.main_setting, R.id.main_about};
		Class<?>[] screens = {UserInfoActivity.class, MyAssActivity.class, MyActiveActivity.class, MyApplyActivity.class, SettingActivity.class, AboutAppActivity.class};
		// entries and screens are parallel, and each opened screen is finished so that the next
		// click starts again from main.
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Activity screen = follow(screens[i].asSubclass(Activity.class));
			screen.finish();
		}

		click(main, R.id.main_logout);
		// The logout confirmation is a PopupWindow rather than a dialog, so it is taken from the
		// application shadow and its OK button is clicked directly.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.out_btn_ok).performClick();
		assertTrue(main.isFinishing());
		assertFalse(CustomApplication.getInstance().isLogin());
		open(SplashActivity.class, launch);
		follow(LoginActivity.class);
	}
}
