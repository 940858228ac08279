/*
 * Sends HTTP GET and POST requests with Apache Commons HttpClient and turns the replies into JSON
 * objects, strings or byte arrays, reporting failures as AppException. Every request gets a new
 * HttpClient from getHttpClient and a method object carrying the cookie from getCookie and the
 * user agent from getUserAgent. After a 200 reply the client's cookies are written back through
 * saveCookie, so the static appCookie and the "cookie" entry in ToolProperties carry the session
 * from one request to the next. The public wrappers pass CustomApplication.getInstance() as the
 * context. They rethrow an AppException unchanged and wrap any other exception as a network error.
 * The GET helpers make up to two attempts on HttpException or IOException; the POST helpers make
 * one.
 */
package com.xr.mobile.util.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Message;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接的工具类  做HTTP的数据传输
 * 
 */
public class ToolMyHttp {
	/**
	 * Timeouts are in milliseconds: 15 s to open a connection and 20 s of socket inactivity while
	 * reading.
	 */
	private static final int TIMEOUT_CONNECTION = 15000;
	private static final int TIMEOUT_SOCKET = 20000;
	public static final String UTF_8 = "UTF-8";

	public static final String DESC = "descend";
	public static final String ASC = "ascend";

	/**
	 * In-memory copy of the cookie string; an empty or null value makes getCookie reload it from
	 * ToolProperties.
	 */
	private static String appCookie;
	/**
	 * Built once on first use by getUserAgent and then reused for every request.
	 */
	private static String appUserAgent;
	/**
	 * 60*60*24*3*1000 = 259,200,000 ms, which is three days and still fits in an int.
	 */
	private static final int CACHE_TIME = 60 * 60 * 24 * 3 * 1000;
	/**
	 * The retry loops count failures in time, starting at 0, and go round again only while time <
	 * 2, so a request is tried at most twice.
	 */
	private static final int RETRY_TIME = 2;// 连接尝试的次数

	/**
	 * 清除cookie
	 */
	public static void cleanCookie() {
		// Empty rather than null, so the next getCookie call goes back to ToolProperties, which
		// now also holds an empty value.
		appCookie = "";
		ToolProperties.set("cookie", "");
	}

	/**
	 * 保存cookie
	 * 
	 * @param cookies
	 */
	public static void saveCookie(String cookies) {
		// Updates the memory copy and the persisted copy together, so they don't disagree after a
		// restart.
		appCookie = cookies;
		ToolProperties.set("cookie", cookies);
	}

	/**
	 * 获取cookie
	 * 
	 * @return
	 */
	public static String getCookie() {
		// Lazy load: a cleared or never-set cache falls back to whatever ToolProperties holds
		// under "cookie".
		if (appCookie == null || appCookie.equals("")) {
			appCookie = ToolProperties.get("cookie");
		}
		return appCookie;
	}

	/**
	 * 获取UAParam
	 * 
	 * @return
	 */
	public static String getUserAgent() {
		// Produces "Mozilla/Android/<release>/<model>/<appId>", joined with slashes, for example
		// "Mozilla/Android/9/SomeModel/<appId>".
		if (appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("Mozilla/Android");
			// '/' + String is string concatenation here, so the slash and the text are appended
			// together.
			ua.append('/' + android.os.Build.VERSION.RELEASE);// 系统版本
			ua.append('/' + android.os.Build.MODEL); // 手机型号
			ua.append('/'
					+ CustomApplication.getInstance().getAppId());// app ID
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * A new client per request means no cookie state is shared between calls; the session travels
	 * only through the Cookie header that the request builders set.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpclient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,不设置http.protocol.cookie-policy参数，默认也不会接收cookie？
		httpclient.setConnectionTimeout(TIMEOUT_CONNECTION);
		httpclient.getParams().setCookiePolicy(
				CookiePolicy.BROWSER_COMPATIBILITY);
		// 用来设置http.protocol.cookie-policy值
		// 此处设置使用默认重试处理：请求重复3次.
		// 参考org.apache.commons.httpclient.DefaultHttpMethodRetryHandler及HttpMethodRetryHandler接口
		httpclient.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());
		// The same timeouts are also set on the connection manager, so connections opened by this
		// client get them as well.
		httpclient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIMEOUT_CONNECTION);
		httpclient.getHttpConnectionManager().getParams()
				.setSoTimeout(TIMEOUT_SOCKET);
		// The request body is encoded as UTF-8 where the method does not set a charset itself.
		httpclient.getParams().setContentCharset(UTF_8);
		return httpclient;
	}

	/**
	 * Sends a bare GET with none of the Cookie, App or User-Agent headers and returns the body
	 * whatever the status code is; client exceptions go straight to the caller.
	 */
	public static String getStr(String url) throws Exception {
		String str = null;
		int statusCode = 0;
		HttpClient client = getHttpClient();

		GetMethod get = new GetMethod(url);
		statusCode = client.executeMethod(get);
		str = statusCode + "";
		str = get.getResponseBodyAsString();
		return str;
	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 */
	private static GetMethod getHttpGet(String url, String cookie,
			String userAgent) {
		// Writes every GET URL to stderr before the request is built.
		System.err.println("--get-->" + url);

		// http用GetMethod
		GetMethod httpGet = new GetMethod(url);

		// 设置socket超时时间
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);

		// 设置连接方式Connection
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		// 设置它(cookie)以将其发送给网站。
		httpGet.setRequestHeader("Cookie", cookie);
		// The fixed "App" header goes on every GET and POST built by these two helpers.
		httpGet.setRequestHeader("App", "HBZD");
		// 设置用户代理User-Agent
		httpGet.setRequestHeader("User-Agent", userAgent);
		return httpGet;
	};

	/**
	 * <pre>
	 * Title: getHttpPost
	 * Description: POST请求URL
	 * Param:
	 * 	url
	 * 	cookie
	 * 	userAgent
	 * Return: PostMethod
	 * </pre>
	 */
	private static PostMethod getHttpPost(String url, String cookie,
			String userAgent) {
		// Defaults to a form-urlencoded body; setRequestBody removes that Content-Type when it
		// sends files as multipart.
		PostMethod httpPost = new PostMethod(url);
		// 设置socket超时时间
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		// 设置请求头部类型
		httpPost.setRequestHeader("Charset", UTF_8);
		httpPost.setRequestHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("App", "HBZD");
		httpPost.setRequestHeader("User-Agent", userAgent);
		return httpPost;
	};

	/**
	 * <pre>
	 * Title: json_get
	 * Description: get请求获取JSON数据
	 * Param:
	 * 	url
	 * Return: JSONObject
	 * Exception: AppException
	 * </pre>
	 */
	public static JSONObject json_get(Context context, String url)
			throws AppException {
		// Cookie and user agent are read once, so a retry sends the same values as the first
		// attempt.
		String cookie = getCookie();
		String userAgent = getUserAgent();

		JSONObject res = null;
		String responseBody = "";
		int time = 0;
		// Each attempt uses a new client and a new GetMethod; a successful attempt leaves the loop
		// through break.
		do {
			try {
				HttpClient httpClient = getHttpClient();
				System.err.println("-url-" + url);
				GetMethod httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);

				responseBody = httpGet.getResponseBodyAsString();

				if (statusCode != HttpStatus.SC_OK) {
					System.err.println("-------->" + responseBody);
					// A non-200 reply is turned into an exception that carries both the status and
					// the body text.
					throw AppException.http(statusCode, responseBody);
				} else {
					// Joins the client's cookies as name=value pairs, each followed by a
					// semicolon; cookies a=1 and b=2 give "a=1;b=2;".
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						tmpcookies += ck.toString() + ";";
					}
					// Saves only when cookies came back, so a reply with no Set-Cookie keeps the
					// existing session cookie.
					if (context != null && !tmpcookies.equals("")) {
						saveCookie(tmpcookies);
					}
				}
				System.err.println("---responseBody--->" + responseBody);
				break;
			} catch (HttpException e) {
				time++;
				// First failure: time becomes 1, which is below 2, so the code waits one second
				// and tries again. Second failure: time becomes 2 and the exception is thrown.
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			}
		} while (time < RETRY_TIME);
		try {
			// An empty body gives a null result rather than an error, so callers must handle null.
			if (!responseBody.equals("") && !responseBody.equals(null)
					&& responseBody != null) {
				res = new JSONObject(responseBody);
			} else {

				res = null;
			}
			if (CustomApplication.isDebug) {
				Log.d("***** " + url + "*****", String.valueOf(res));
				System.out.println(res);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not valid JSON is reported as a TYPE_JSON AppException with code 0.
			throw new AppException(AppException.TYPE_JSON, 0, e);
		}
		System.err.println("---json--->" + res);
		return res;
	}

	/*
	 * getPortal 获取返回信息
	 */
	private static JSONObject json_getPortal(Context context, String url)
			throws AppException {
		String cookie = getCookie();
		String userAgent = getUserAgent();

		JSONObject res = null;
		String responseBody = "";
		int time = 0;
		GetMethod httpGet = null;
		// The retry loop works as in json_get, but here the finally block releases the connection
		// after every attempt, including failed ones.
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);

				responseBody = httpGet.getResponseBodyAsString();

				if (statusCode != HttpStatus.SC_OK) {
					System.err.println("-------->" + responseBody);
					throw AppException.http(statusCode, responseBody);
				} else {
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						tmpcookies += ck.toString() + ";";
					}
					if (context != null && !tmpcookies.equals("")) {
						saveCookie(tmpcookies);
					}
				}
				System.err
						.println("---responseBody111--->" + responseBody);
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} finally {
				// 每次请求后释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		// The raw body is not parsed. "nat01" maps to success "2" with a message to choose the
		// right WiFi network, and any other non-empty body maps to success "1" with the body under
		// "key". For example, "abc123" gives {"success":"1","key":"abc123","checkMessage":"通过"},
		// and all values are strings.
		if (!responseBody.equals("") && !responseBody.equals(null)
				&& responseBody != null) {
			if (responseBody.equals("nat01")) {
				Map map = new HashMap();
				map.put("success", "2");
				map.put("checkMessage", "请选择正确的WIFI信号");
				JSONObject jsonObject = new JSONObject(map);
				res = jsonObject;
			} else {
				Map map = new HashMap();
				map.put("success", "1");
				map.put("key", responseBody);
				map.put("checkMessage", "通过");
				JSONObject jsonObject = new JSONObject(map);
				res = jsonObject;
			}
		} else {
			// An empty body gives null, as in json_get.
			res = null;
		}
		if (CustomApplication.isDebug) {
			Log.d("***** " + url + "*****", String.valueOf(res));
			System.out.println(res);
		}
		System.err.println("---json--->" + res);
		return res;
	}

	/**
	 * logout 方法
	 */
	private static String json_getOut(Context context, String url)
			throws AppException {
		String cookie = getCookie();
		String userAgent = getUserAgent();

		String res = null;
		String responseBody = "";
		int time = 0;
		GetMethod httpGet = null;
		// Same two-attempt loop and cookie handling as the other GET helpers, with the connection
		// released after each attempt.
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);

				responseBody = httpGet.getResponseBodyAsString();

				if (statusCode != HttpStatus.SC_OK) {
					System.err.println("-------->" + responseBody);
					throw AppException.http(statusCode, responseBody);
				} else {
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						tmpcookies += ck.toString() + ";";
					}
					if (context != null && !tmpcookies.equals("")) {
						saveCookie(tmpcookies);
					}
				}
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} finally {
				// 每次请求后释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		// Always returns one of three fixed messages and never null: "byebye" means the user
		// logged out, any other non-empty body means a logout error, and an empty body means the
		// logout failed.
		if (!responseBody.equals(null) && !responseBody.equals("")
				&& responseBody != null && responseBody != "") {
			if (responseBody.equals("byebye")) {
				res = "用户已成功退出";
			} else {
				res = "退出异常";
			}
		} else {
			res = "退出失败";
		}
		if (CustomApplication.isDebug) {
			Log.d("***** " + url + "*****", res.toString());
			System.out.println(res.toString());
		}
		return res;
	}

	/**
	 * 请求参数作为表单提交；有文件时，参数parts[0..i)与文件一起以multipart上传
	 */
	private static void setRequestBody(PostMethod httpPost, NameValuePair[] nvps, Part[] parts, int i,
			Map<String, File> files) throws FileNotFoundException {
		// Without files, the name/value pairs are sent as a form body and parts is ignored.
		if (files == null) {
			httpPost.setRequestBody(nvps);
			return;
		}
		// File parts go after the i string parts already in the array. The callers size the array
		// as params plus files, so the slots always suffice. A missing file throws
		// FileNotFoundException here.
		for (String name : files.keySet()) {
			parts[i++] = new FilePart(name, files.get(name));
		}
		// HttpClient adds the entity's own multipart Content-Type, with its boundary, only when no
		// Content-Type header is present, so the form type set by getHttpPost has to be removed
		// first.
		httpPost.removeRequestHeader("Content-Type");
		httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));
	}

	/**
	 * [POST请求，返回字节数组] <br/>
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws AppException
	 */
	private static byte[] postJson2byte(Context context, String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		String cookie = getCookie();
		String userAgent = getUserAgent();

		byte[] b = null;
		PostMethod httpPost = null;
		// One slot per parameter and per file; for example, two params and one file give arrays of
		// length 3.
		int length = (params == null ? 0 : params.size())
				+ (files == null ? 0 : files.size());
		Part[] parts = new Part[length];
		NameValuePair[] nvps = new NameValuePair[length];
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				// Each value goes into both forms so setRequestBody can choose later.
				// String.valueOf turns a null value into the text "null".
				parts[i] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
				nvps[i++] = new NameValuePair(name, String.valueOf(params
						.get(name)));
			}
		}
		// No retry: one attempt, with the connection released in finally.
		try {
			HttpClient httpClient = getHttpClient();
			httpPost = getHttpPost(url, cookie, userAgent);
			// 拼装请求参数
			setRequestBody(httpPost, nvps, parts, i, files);

			int statusCode = httpClient.executeMethod(httpPost);
			if (statusCode != HttpStatus.SC_OK) {
				// Only the status code goes into the exception; the body is not read.
				throw AppException.http(statusCode);
			} else if (statusCode == HttpStatus.SC_OK) {
				Cookie[] cookies = httpClient.getState().getCookies();
				String tmpcookies = "";
				for (Cookie ck : cookies) {
					tmpcookies += ck.toString() + ";";
				}
				if (context != null && !tmpcookies.equals("")) {
					saveCookie(tmpcookies);
				}
			}
			// 获取Response返回数据
			b = httpPost.getResponseBody();
			System.err.println("---ToolString.byte2HexStr(b)--->"
					+ ToolString.byte2HexStr(b));
			System.err.println("---ToolString.ToSBC(b)--->"
					+ ToolString.ToSBC(ToolString.byte2HexStr(b)));
			System.err.println("---ToolString-string.b--->"
					+ new String(b, "UTF-8") + ";" + new String(b));
			System.err.println("---ToolString-b--->" + b);
		} catch (HttpException e) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题
			e.printStackTrace();
			throw AppException.http(e);
		} catch (IOException e) {
			// 发生网络异常
			e.printStackTrace();
			throw AppException.network(e);
		} finally {
			// 释放连接
			httpPost.releaseConnection();
		}
		return b;
	}

	/**
	 * [POST请求，返回字符串] <br/>
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws AppException
	 */
	private static String postJson2String(Context context, String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		String cookie = getCookie();
		String userAgent = getUserAgent();

		// Same request flow as postJson2byte, but the body is returned decoded as a string.
		String b = null;
		PostMethod httpPost = null;
		int length = (params == null ? 0 : params.size())
				+ (files == null ? 0 : files.size());
		Part[] parts = new Part[length];
		NameValuePair[] nvps = new NameValuePair[length];
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				parts[i] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
				nvps[i++] = new NameValuePair(name, String.valueOf(params
						.get(name)));
			}
		}
		try {
			HttpClient httpClient = getHttpClient();
			httpPost = getHttpPost(url, cookie, userAgent);
			// 拼装请求参数
			setRequestBody(httpPost, nvps, parts, i, files);

			int statusCode = httpClient.executeMethod(httpPost);
			if (statusCode != HttpStatus.SC_OK) {
				// A non-200 reply throws with the status code alone.
				throw AppException.http(statusCode);
			} else if (statusCode == HttpStatus.SC_OK) {
				Cookie[] cookies = httpClient.getState().getCookies();
				String tmpcookies = "";
				for (Cookie ck : cookies) {
					tmpcookies += ck.toString() + ";";
				}
				if (context != null && !tmpcookies.equals("")) {
					saveCookie(tmpcookies);
				}
			}
			// 获取Response返回数据
			b = httpPost.getResponseBodyAsString();
			System.err.println("---string.b--->" + b);
			System.err.println("----b--->" + b);
		} catch (HttpException e) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题
			e.printStackTrace();
			throw AppException.http(e);
		} catch (IOException e) {
			// 发生网络异常
			e.printStackTrace();
			throw AppException.network(e);
		} finally {
			// 释放连接
			httpPost.releaseConnection();
		}
		return b;
	}

	/**
	 * [POST请求，返回JSON数据] <br/>
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws AppException
	 */
	private static JSONObject json_post(Context context, String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		System.out.println("url---------------" + url);
		String cookie = getCookie();
		String userAgent = getUserAgent();

		// Same request flow as postJson2byte, followed by a JSON parse of the body.
		JSONObject result = null;
		String res = null;
		PostMethod httpPost = null;
		int length = (params == null ? 0 : params.size())
				+ (files == null ? 0 : files.size());
		Part[] parts = new Part[length];
		NameValuePair[] nvps = new NameValuePair[length];
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				parts[i] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
				nvps[i++] = new NameValuePair(name, String.valueOf(params
						.get(name)));
			}
		}
		try {
			HttpClient httpClient = getHttpClient();
			httpPost = getHttpPost(url, cookie, userAgent);
			// 拼装请求参数
			setRequestBody(httpPost, nvps, parts, i, files);

			int statusCode = httpClient.executeMethod(httpPost);
			System.out.println("statusCode--------" + statusCode);
			if (statusCode != HttpStatus.SC_OK) {
				// On a non-200 reply the body is read only to log it; the exception carries just
				// the status code.
				res = httpPost.getResponseBodyAsString();
				System.err.println("---responseBody--->" + res);
				throw AppException.http(statusCode);
			} else if (statusCode == HttpStatus.SC_OK) {
				Cookie[] cookies = httpClient.getState().getCookies();
				String tmpcookies = "";
				for (Cookie ck : cookies) {
					tmpcookies += ck.toString() + ";";
				}
				// Cookie saving follows the same rule as in the GET helpers.
				if (context != null && !tmpcookies.equals("")) {
					saveCookie(tmpcookies);
				}
			}
			// 获取Response返回数据
			res = httpPost.getResponseBodyAsString();
			System.err.println("---responseBody--->" + res);
		} catch (HttpException e) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题
			e.printStackTrace();
			throw AppException.http(e);
		} catch (IOException e) {
			// 发生网络异常
			e.printStackTrace();
			throw AppException.network(e);
		} finally {
			// 释放连接
			httpPost.releaseConnection();
		}
		try {
			// A body that is not JSON becomes a TYPE_JSON AppException with code 0; unlike
			// json_get, an empty body is not turned into null.
			result = new JSONObject(res);
			System.err.println("---json--->" + result.toString());
			if (CustomApplication.isDebug) {
				Log.d("***** " + url + "*****", result.toString());
				System.out.println(result.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new AppException(AppException.TYPE_JSON, 0, e);
		}
		System.err.println("---json--->" + result.toString());
		return result;
	}

	/**
	 * <pre>
	 * Title: getVCode
	 * Description: 获取短信验证码
	 * Param:
	 * 	phone：手机号码  接收短信的手机号码
	 * 	type：类型
	 * Return: Message
	 * Exception: AppException
	 * </pre>
	 * 
	 * @throws AppException
	 */
	public static Message getVCode(String phone, String type)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();// 向服务器发送的数据

		// phone and type become query parameters through ToolString.makeURL, and the JSON reply is
		// turned into a Message.
		params.put("phone", phone);
		params.put("type", type);
		String url = ToolString.makeURL(
				URLs.GET_VCODE, params);
		try {
			// 处理事件
			Message msg = Message.fromJson(json_get(CustomApplication
					.getInstance(), url));
			return msg;
		} catch (Exception e) {
			// An AppException passes through unchanged; any other exception, including one from
			// Message.fromJson, is wrapped as a network error.
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * <pre>
	 * Title: validateVCode
	 * Description: 验证短信验证码
	 * Param:
	 * 	phone：手机号码  接收短信的手机号码
	 * 	type：类型
	 * 	code：验证码
	 * Return: Message
	 * Exception: AppException
	 * </pre>
	 * 
	 * @throws AppException
	 */
	public static Message validateVCode(String phone, String type, String code)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();// 向服务器发送的数据

		// Same flow as getVCode, with the entered code added as a third parameter.
		params.put("phone", phone);
		params.put("type", type);
		params.put("code", code);
		String url = ToolString.makeURL(
				URLs.VALIDATE_VCODE, params);
		try {
			// 处理事件
			Message msg = Message.fromJson(json_get(CustomApplication
					.getInstance(), url));
			return msg;
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/*
	 * 获取JSON数据
	 */
	public static JSONObject getJson(String url) throws AppException {
		// Returns null when the server sends an empty body, as json_get does.
		try {
			// 处理事件
			return json_get(CustomApplication.getInstance(), url);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/*
	 * 获取JSON
	 */
	public static JSONObject getJsonPortal(String url) throws AppException {
		// The result is the success/key/checkMessage map built by json_getPortal, not the parsed
		// body.
		try {
			// 处理事件
			return json_getPortal(CustomApplication.getInstance(), url);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Public entry point for logout; returns one of the three fixed messages from json_getOut.
	 */
	public static String getJsonOut(String url) throws AppException {
		try {
			// 处理事件
			return json_getOut(CustomApplication.getInstance(), url);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * <pre>
	 * Title: postJson
	 * Description:
	 * Param:
	 * 	url
	 * 	params
	 * Return: JSONObject
	 * Exception: AppException
	 * </pre>
	 */
	public static JSONObject postJson(String url, Map<String, Object> params)
			throws AppException {
		// Passing null files makes the request a plain form post.
		return postJson(url, params, null);
	}

	/**
	 * <pre>
	 * Title: postJson
	 * Description: 数据交互
	 * Param:
	 * 	url
	 * 	params
	 * 	files
	 * Return: JSONObject
	 * Exception: AppException
	 * </pre>
	 */
	public static JSONObject postJson(String url, Map<String, Object> params,
			Map<String, File> files) throws AppException {
		// With files present, the same parameters are sent as multipart string parts instead.
		try {
			// 处理事件
			return json_post(CustomApplication.getInstance(), url, params,
					files);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * <pre>
	 * Title: postJson2byte
	 * Description: 返回Byte数组
	 * Param:
	 * 	url
	 * 	params
	 * Return: byte[]
	 * Exception: AppException
	 * </pre>
	 */
	public static byte[] postJson2byte(String url, Map<String, Object> params)
			throws AppException {
		// Form post without files, returning the raw reply bytes.
		return postJson2byte(url, params, null);
	}

	/**
	 * <pre>
	 * Title: postJson2byte
	 * Description: 返回Byte数组
	 * Param:
	 * 	url
	 * 	params
	 * 	files
	 * Return: byte[]
	 * Exception: AppException
	 * </pre>
	 */
	public static byte[] postJson2byte(String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		try {
			// 处理事件
			return postJson2byte(CustomApplication.getInstance(), url, params,
					files);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * <pre>
	 * Title: postJson2String
	 * Description:返回String
	 * Param:
	 * 	url
	 * 	params
	 * Return: String
	 * Exception: AppException
	 * </pre>
	 */
	public static String postJson2String(String url, Map<String, Object> params)
			throws AppException {
		// Form post without files, returning the body as text.
		return postJson2String(url, params, null);
	}

	/**
	 * <pre>
	 * Title: postJson2String
	 * Description: 返回String
	 * Param:
	 * 	url
	 * 	params
	 * 	files
	 * Return: String
	 * Exception: AppException
	 * </pre>
	 */
	public static String postJson2String(String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		// Same wrapping rule as the other public methods: AppException unchanged, anything else as
		// a network error.
		try {
			// 处理事件
			return postJson2String(CustomApplication.getInstance(), url,
					params, files);
		} catch (Exception e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}
}
