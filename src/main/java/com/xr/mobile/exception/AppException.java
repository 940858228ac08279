/*
 * Checked exception carrying a one-byte category and, for HTTP status failures, the status code.
 * Static factories build each category. canUseCache lets callers fall back to cached data only for
 * network failures. makeToast turns the category into a short message for the user.
 */
package com.xr.mobile.exception;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用异常：网络、HTTP 状态码、HTTP 协议错误和 JSON 解析错误，由 Handler 取出后 makeToast 提示。
 */
public class AppException extends Exception {
	/**
	 * The category bytes are distinct, and any other value falls to the generic runtime message in
	 * makeToast.
	 */
	public final static byte TYPE_NETWORK = 1;
	public final static byte TYPE_HTTP_CODE = 3;
	public final static byte TYPE_HTTP_ERROR = 4;
	public final static byte TYPE_JSON = 8;

	private byte type;
	/**
	 * code is 0 for every factory except the two http(int ...) overloads.
	 */
	private int code;

	public AppException(byte type, int code, Exception cause) {
		super(cause);
		this.type = type;
		this.code = code;
	}

	/**
	 * 网络中断时才可以用缓存数据代替；服务器的错误应答不能。
	 */
	public boolean canUseCache() {
		return type == TYPE_NETWORK;
	}

	public void makeToast(Context ctx) {
		String text;
		switch (type) {
		case TYPE_NETWORK:
			text = "网络连接失败，请检查网络设置";
			break;
		case TYPE_HTTP_CODE:
			text = "网络异常，错误码：" + code;
			break;
		case TYPE_HTTP_ERROR:
			text = "网络异常，请求超时";
			break;
		case TYPE_JSON:
			text = "数据解析异常";
			break;
		default:
			text = "应用程序运行时异常";
		}
		// Toast needs a thread with a Looper, normally the UI thread.
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	/**
	 * The response body becomes the cause's message, so it is kept with the exception but not
	 * shown in the toast.
	 */
	public static AppException http(int code, String responseBody) {
		return new AppException(TYPE_HTTP_CODE, code, new Exception(responseBody));
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}
}
