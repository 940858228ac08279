/*
 * Callback with three overloads, one for each reply form: plain text, parsed JSON, or raw bytes.
 */
package com.xr.mobile.util.http;

import org.json.JSONObject;

//服务器返回数据的回调接口
public interface HttpCallBack {
	void callback(String string);
	void callback(JSONObject json);
	void callback(byte[] bytes);
}
