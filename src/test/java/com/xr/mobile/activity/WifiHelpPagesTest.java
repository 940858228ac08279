/*
 * Checks the Wi-Fi help screens. The common-problems entry on the Wi-Fi tab opens the faults
 * screen, which its back title closes. The usage entry opens the faults screen too. The wireless
 * and wired login buttons each open a web page with its own title and guide URL.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WifiHelpPagesTest extends AppTest {
	@Test
	public void commonFaultsFromTheWifiTab() {
		MainActivity main = login(PHONE, PASSWORD);
		click(main, R.id.main_tab_net);
		waitFor("wifi tab", () -> texts(main).contains("常见问题"));
		click(main, R.id.Commonproblem_tv);
		ProcessDescBreakdownActivity faults = follow(ProcessDescBreakdownActivity.class);
		assertTrue(texts(faults).contains("常见故障"));
		click(faults, R.id.titleBack);
		assertTrue(faults.isFinishing());
	}

	@Test
	public void usageAndLoginGuides() {
		click(open(ProcessActivity.class, new Intent()), R.id.ll_wifi_use_breakdown);
		follow(ProcessDescBreakdownActivity.class);
		click(open(WifiLoginActivity.class, new Intent()), R.id.wifi_login_btn);
		assertGuide("无线上网", "http://xxzx.whu.edu.cn/info/9376/58234.htm");
		click(open(NetLoginActivity.class, new Intent()), R.id.net_login_btn);
		assertGuide("有线上网", "http://xxzx.whu.edu.cn/info/9377/58237.htm");
	}

	/**
	 * Follows the news web screen the last click started, then checks that it shows the title and
	 * that its WebView last loaded the URL.
	 */
	private static void assertGuide(String title, String url) {
		NewsWebViewActivity page = follow(NewsWebViewActivity.class);
		assertTrue(texts(page).contains(title));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
