/*
 * Drives the article web screen from the home screen's first campus news row through to its
 * WebView. It checks the loaded URL, the session cookie copied into the WebView cookie store, and
 * the title bar built from the page title. It then checks link handling, the back key, the error
 * page, and the layout used when the screen is opened with a "state" extra of "1", which has no
 * title view.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.xr.mobile.ContentTest;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.ToolMyHttp;
import com.xr.mobile.util.http.URLs;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebUtilsActivityTest extends ContentTest {

	@Test
	public void loadsThePageWithTheSessionTitlesItGoesBackAndShowsTheErrorPage() throws Exception {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("home news", () -> texts(main).contains("樱花季游园须知"));
		// Empties the record of started screens so the screen followed next is the one the row
		// click opened.
		clearStarted();
		((ListView) main.findViewById(R.id.home_campus_listView)).performItemClick(null, 0, 0);
		WebUtilsActivity web = follow(WebUtilsActivity.class);
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(view);
		String url = URLs.URL_API_HOST + "/article/viewHtml/6";
		assertEquals(url, page.getLastLoadedUrl());
		// Only the first name=value pair of the app's cookie is compared, as split on ";": a
		// cookie "sid=7; Path=/" gives "sid=7".
		assertTrue(CookieManager.getInstance().getCookie(url).contains(ToolMyHttp.getCookie().split(";")[0].trim()));

		page.getWebChromeClient().onReceivedTitle(view, "樱花季游园须知：校外游客需预约入校");
		// The title is 17 characters, but only its first 15 are shown, followed by a line break.
		assertTrue(texts(web).startsWith("樱花季游园须知：校外游客需预约\n"));

		String link = URLs.URL_API_HOST + "/article/viewHtml/5";
		// Returning true means the client loads the link into the view itself, so the shadow
		// records it as the last URL.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, link));
		assertEquals(link, page.getLastLoadedUrl());
		// the shadow keeps no history of its own: record the two pages as the WebView would
		page.pushEntryToHistory(url);
		page.pushEntryToHistory(link);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press makes one goBack call and sets the result to RESULT_OK, and the
		// screen stays open.
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With nothing left to go back to, the second back press finishes the screen.
		assertTrue(web.isFinishing());

		// A host lookup failure replaces the page with the bundled error asset.
		page.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
		assertEquals("file:///android_asset/error.html", page.getLastLoadedUrl());
		try (InputStream error = web.getAssets().open("error.html")) {
			assertTrue(new String(error.readAllBytes(), "UTF-8").contains("页面加载失败"));
		}

		WebUtilsActivity bare = open(WebUtilsActivity.class, new Intent().putExtra("url", url).putExtra("state", "1"));
		assertNull(bare.findViewById(R.id.titleText));
	}
}
