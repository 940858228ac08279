/*
 * Tests the HTTP helpers against a local HttpServer whose reply status and body each step sets
 * through fields, and which records the last request's content type and body. Calls that report
 * through a Handler go through await, which polls the main looper until a message arrives. get
 * wraps HttpDataHelper.get for the cache tests. Other tests cover URL building, cookie trimming,
 * multipart upload, saving objects to the cache store, and clearing that cache while the login and
 * cookie survive.
 */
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
import com.xr.mobile.entity.Message.Type;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.ToolString;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpDataHelperTest {
	/**
	 * status and body are set by a test before each request and read by the server's handler on
	 * its own thread.
	 */
	private int status;
	private String body;
	/**
	 * sentType and sent are written by the handler from each request and read once the call
	 * returns.
	 */
	private String sentType;
	private String sent;

	@Test
	public void makeURLAppendsParamsAndAcceptsNone() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", 1);
		params.put("b", "x");
		assertEquals("h/p?a=1&b=x", ToolString.makeURL("h/p", params));
		// Parameters go after an existing query with "&" rather than a second "?".
		assertEquals("h/p?r=1&a=1&b=x", ToolString.makeURL("h/p?r=1", params));
		// Null parameters leave the URL unchanged.
		assertEquals("h/p", ToolString.makeURL("h/p", null));
	}

	@Test
	public void clearCookieKeepsWholeValues() {
		// An "=" inside the value is kept, and an empty value keeps its trailing "=".
		assertEquals("a=x==", HttpDataHelper.getClearCookie("a=x=="));
		assertEquals("b=", HttpDataHelper.getClearCookie("b="));
	}

	/** A dropped connection falls back to the cached copy; a server error or a bad reply reaches the handler as an AppException. */
	@Test
	public void getFallsBackToCacheOnlyWhenTheNetworkFails() throws Exception {
		HttpServer server = serve();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();

		status = 200;
		body = "{\"type\":\"success\",\"n\":1}";
		Message msg = get(url + "/list");
		// A reply whose type is success arrives as what 1.
		assertEquals(1, msg.what);

		status = 500;
		msg = get(url + "/list");
		assertEquals(-1, msg.what);
		// A 500 reply is an error that may not fall back to the copy cached by the first call.
		assertFalse(((AppException) msg.obj).canUseCache());
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("网络异常，错误码：500", ShadowToast.getTextOfLatestToast());

		status = 200;
		// JSON without a type field fails to parse, as does the HTML page after it.
		body = "{\"content\":\"no type\"}";
		msg = get(url + "/other");
		assertEquals(-1, msg.what);
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());

		body = "<html>busy</html>";
		msg = get(url + "/list");
		assertEquals(-1, msg.what);
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());

		// With the server stopped, the connection fails and the reply cached by the first
		// successful /list call comes back, with n = 1.
		server.stop(0);
		msg = get(url + "/list");
		assertEquals(1, msg.what);
		assertEquals(1, ((JSONObject) msg.obj).getInt("n"));
	}

	/** A POST answered with a page that is not JSON is a parse error; a portal key request answered with nothing fails. */
	@Test
	public void repliesWithoutJsonFailAsSuch() throws Exception {
		HttpServer server = serve();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		status = 200;
		body = "<html>busy</html>";
		Message msg = await(h -> HttpDataHelper.post(h, url + "/save", new HashMap<String, Object>()));
		assertEquals(-1, msg.what);
		((AppException) msg.obj).makeToast(CustomApplication.getInstance());
		assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());

		body = "";
		msg = await(h -> HttpDataHelper.getPortalGetKey(h, url + "/wf.do", new HashMap<String, Object>()));
		// An empty reply reaches the handler as what 0 with a plain message string, not an
		// AppException.
		assertEquals(0, msg.what);
		assertEquals("获取失败,请检查网络", msg.obj);
		server.stop(0);
	}

	@Test
	public void postJsonUploadsFilesWithTheParams() throws Exception {
		HttpServer server = serve();
		status = 200;
		body = "{\"type\":\"success\",\"url\":\"/upload/1.jpg\"}";
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), "JPEG-DATA".getBytes("UTF-8"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileType", "image");
		Map<String, File> files = new HashMap<String, File>();
		files.put("file", photo);

		// postJson runs in the calling thread and returns the parsed reply.
		JSONObject reply = ToolMyHttp.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/file/upload", params, files);

		assertEquals("/upload/1.jpg", reply.getString("url"));
		assertTrue(sentType.startsWith("multipart/form-data"));
		assertTrue(sent.contains("name=\"fileType\"") && sent.contains("image"));
		// The file goes as its own part under the key "file", with the temp file's name and
		// contents.
		assertTrue(sent.contains("name=\"file\"; filename=\"" + photo.getName() + "\"") && sent.contains("JPEG-DATA"));
		server.stop(0);
	}

	/** A cache entry and a server message go through the cache's file storage with their JSON. */
	@Test
	public void cacheEntryAndMessageAreSavedWithTheirJson() throws Exception {
		JSONObject json = new JSONObject("{\"type\":\"success\",\"content\":\"ok\",\"uuid\":\"u1\"}");

		// saveObject reports success as true, and readObject returns the object stored under the
		// same key.
		assertTrue(HttpDataHelper.saveObject(new CacheResource("k1", json), "k1"));
		assertTrue(HttpDataHelper.saveObject(com.xr.mobile.entity.Message.fromJson(json), "m1"));

		assertEquals("u1", ((CacheResource) HttpDataHelper.readObject("k1")).getJsonObject().getString("uuid"));
		com.xr.mobile.entity.Message message = (com.xr.mobile.entity.Message) HttpDataHelper.readObject("m1");
		assertEquals(Type.success, message.getType());
		assertEquals("u1", message.getJsonData().getString("uuid"));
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
		// Reloads the login from storage to show the cleared cache did not remove it.
		app.initLoginInfo();
		assertTrue(app.isLogin());
		assertEquals(Long.valueOf(3), app.getMemberInfo().getUniversityId());
		assertEquals("sid=7", ToolProperties.get("cookie"));
	}

	/** A server on a free port that records each request and answers with status and body. */
	private HttpServer serve() throws Exception {
		// Port 0 lets the system pick a free port, which callers read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			sentType = exchange.getRequestHeaders().getFirst("Content-Type");
			sent = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] b = body.getBytes("UTF-8");
			// An empty body is sent as length -1, meaning no body. Otherwise the exact length is
			// sent.
			exchange.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		return server;
	}

	private Message get(String url) throws InterruptedException {
		return await(h -> HttpDataHelper.get(h, url, new HashMap<String, Object>(), 2, 1));
	}

	/** Runs a background request with a handler on the main looper and returns the message it posts. */
	private Message await(Consumer<Handler> request) throws InterruptedException {
		final Message[] got = new Message[1];
		// The handler runs only when the main looper is idled, which the loop below does.
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		// Waits up to 3000 × 10 ms = 30 seconds; if no message comes, the result is null.
		for (int i = 0; got[0] == null && i < 3000; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got[0];
	}
}
