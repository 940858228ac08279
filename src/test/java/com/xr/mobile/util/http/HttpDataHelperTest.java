package com.xr.mobile.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.ToolString;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpDataHelperTest {
	private int status;
	private String body;

	@Test
	public void makeURLAppendsParamsAndAcceptsNone() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", 1);
		params.put("b", "x");
		assertEquals("h/p?a=1&b=x", ToolString.makeURL("h/p", params));
		assertEquals("h/p?r=1&a=1&b=x", ToolString.makeURL("h/p?r=1", params));
		assertEquals("h/p", ToolString.makeURL("h/p", null));
	}

	/** A dropped connection falls back to the cached copy; a server error or a bad reply reaches the handler as an AppException. */
	@Test
	public void getFallsBackToCacheOnlyWhenTheNetworkFails() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] b = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, b.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();

		status = 200;
		body = "{\"type\":\"success\",\"n\":1}";
		Message msg = get(url + "/list");
		assertEquals(1, msg.what);

		status = 500;
		msg = get(url + "/list");
		assertEquals(-1, msg.what);
		assertFalse(((AppException) msg.obj).canUseCache());
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("网络异常，错误码：500", ShadowToast.getTextOfLatestToast());

		status = 200;
		body = "{\"content\":\"no type\"}";
		msg = get(url + "/other");
		assertEquals(-1, msg.what);
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());

		server.stop(0);
		msg = get(url + "/list");
		assertEquals(1, msg.what);
		assertEquals(1, ((JSONObject) msg.obj).getInt("n"));
	}

	@Test
	public void clearAppCacheKeepsLoginAndCookie() throws Exception {
		CustomApplication app = CustomApplication.getInstance();
		Member member = new Member();
		member.setId(7L);
		member.setUniversityId(3L);
		app.saveMemberInfo(member);
		ToolMyHttp.saveCookie("sid=7");
		HttpDataHelper.saveObject("{}", "cached");
		Thread.sleep(20);

		HttpDataHelper.clearAppCache();

		assertNull(HttpDataHelper.readObject("cached"));
		app.initLoginInfo();
		assertTrue(app.isLogin());
		assertEquals(Long.valueOf(3), app.getMemberInfo().getUniversityId());
		assertEquals("sid=7", ToolProperties.get("cookie"));
	}

	private Message get(String url) throws InterruptedException {
		final Message[] got = new Message[1];
		HttpDataHelper.get(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		}, url, new HashMap<String, Object>(), 2, 1);
		for (int i = 0; got[0] == null && i < 3000; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got[0];
	}
}
