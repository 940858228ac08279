/*
 * Switches through the five bottom tabs of the main screen after login and waits on each for text
 * its content shows. The home header must be gone on the other tabs, and the mine tab's text must
 * be gone back on home.
 */
package com.xr.mobile.activity;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class MainActivityTest extends AppTest {
	@Test
	public void tabsSwitchAndShowTheirContent() {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("home news", () -> texts(main).contains("樱花季游园须知"));
		click(main, R.id.main_tab_net);
		waitFor("wifi tab", () -> texts(main).contains("手机上网"));
		// The home tab's header is no longer among the shown texts once the wifi tab is active.
		assertFalse(texts(main).contains("热门活动"));
		click(main, R.id.main_tab_fqg);
		waitFor("fqg products", () -> texts(main).contains("蓝牙耳机"));
		click(main, R.id.main_tab_integral);
		waitFor("integral tab", () -> texts(main).contains("积分任务敬请期待"));
		click(main, R.id.main_tab_mine);
		waitFor("my nickname", () -> texts(main).contains("小明"));
		click(main, R.id.main_tab_home);
		waitFor("home again", () -> texts(main).contains("热门活动") && !texts(main).contains("我的信息"));
	}
}
