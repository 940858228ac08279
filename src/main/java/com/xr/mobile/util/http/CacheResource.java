/*
 * Holds one cached server response under a key built from the URL and parameters, together with
 * the time it was stored. The JSON is kept as text so the object stays Serializable, and each read
 * parses that text into a new JSONObject.
 */
package com.xr.mobile.util.http;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//服务器返回数据缓存的实体类
public class CacheResource implements Serializable {

	//将URL和参数转成特征字符串
	private String cacheKey = null;
	//缓存的时间
	private Date cacheDate = null;
	//缓存的JSON对象（JSONObject不可序列化，存其JSON文本）
	private String jsonObject = null;

	public CacheResource(String cacheKey,JSONObject jsonObject) {
		this.cacheKey = cacheKey;
		// The time is set when the object is built, and setCacheDate can replace it.
		this.cacheDate = new Date();
		this.jsonObject = jsonObject == null ? null : jsonObject.toString();
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Date getCacheDate() {
		return cacheDate;
	}

	public void setCacheDate(Date cacheDate) {
		this.cacheDate = cacheDate;
	}

	public JSONObject getJsonObject() {
		try {
			// Text that fails to parse also returns null, so a caller sees the same result as when
			// nothing was stored.
			return jsonObject == null ? null : new JSONObject(jsonObject);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject == null ? null : jsonObject.toString();
	}

	
}
