/*
 * Checks that an article list built from JSON reads each item's creation date in all three
 * accepted forms, and reads the list's cache date.
 */
package com.xr.mobile.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xr.mobile.util.date.UtilDateSerializer;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

	/** Dates come as epoch ms (what UtilDateSerializer writes), as ISO-8601 UTC text, or null. */
	@Test
	public void listParseReadsDatesBack() throws Exception {
		// The 123 ms part makes the first assertion prove that milliseconds survive the round
		// trip.
		Date date = new Date(1500000000123L);
		String written = new UtilDateSerializer().serialize(date, Date.class, null).toString();
		JSONObject json = new JSONObject("{\"list\":[{\"id\":1,\"createDate\":" + written + "},"
				+ "{\"id\":2,\"createDate\":\"2017-07-14T02:40:00Z\"},{\"id\":3,\"createDate\":null}],"
				+ "\"cacheKey\":\"k\",\"cacheDate\":5}");

		ArticleList list = new ArticleList(json);

		List<Article> articles = list.getListData();
		assertEquals(date, articles.get(0).getCreateDate());
		// "2017-07-14T02:40:00Z" is the instant 1500000000000 ms: the same second as the first
		// item, without its 123 ms.
		assertEquals(1500000000000L, articles.get(1).getCreateDate().getTime());
		assertNull(articles.get(2).getCreateDate());
		// The bare JSON number 5 comes back as a Long.
		assertEquals(Long.valueOf(5), list.getCacheDate());
	}
}
