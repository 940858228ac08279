/*
 * Checks the contest hub reached from the home screen's hot item. Each of its four entries opens a
 * web screen whose last loaded URL must end in an expected path, and the page at that URL is
 * fetched and searched for expected text. The page helper does one entry's click, follow, URL
 * check and fetch, so the entries are tested one after another against the same hub. A separate
 * test opens the ticket-time screen directly.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contest hub's four entries, and the ticket time page. */
public class MusicMatchActivityTest extends AppTest {

	/** The page the entry's screen loads, as the stand-in serves it. */
	private static String page(int id, String path, MusicMatchActivity hub) throws Exception {
		click(hub, id);
		// follow is given null rather than a class, and only the webview found on the screen it
		// returns is checked.
		WebView web = follow(null).findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith(path));
		// The URL is opened as a real connection and read whole as UTF-8, so the check is on the
		// served page, not on what the WebView rendered.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void entriesOpenTheirPages() throws Exception {
		MainActivity main = login(PHONE, PASSWORD);
		waitFor("hot items", () -> texts(main).contains("校园好声音"));
		click(main, R.id.imageView_actv_a);
		MusicMatchActivity hub = follow(MusicMatchActivity.class);
		assertTrue(texts(hub).contains("校园好声音"));
		assertTrue(page(R.id.music_apply, "/static/intro/index.html", hub).contains("已报名"));
		assertTrue(page(R.id.music_inspire, "/static/singer/singer-info.html", hub).contains("夜空中最亮的星"));
		assertTrue(page(R.id.music_ticket_unstar, "/static/report/report-match.html", hub).contains("校园好声音决赛"));
		// The ticket page must contain the JavaScript call into the Android bridge, not just a
		// title.
		assertTrue(page(R.id.music_news, "/static/ticket/index.html", hub).contains("andtojs.clickOnAndroid('1,0')"));
	}

	@Test
	public void ticketTimePageOpens() {
		MusicTicketTimeActivity time = open(MusicTicketTimeActivity.class, new Intent());
		// Even when opened from an empty intent, the screen lays out its list as shown.
		assertTrue(time.findViewById(R.id.listView_ass).isShown());
	}
}
