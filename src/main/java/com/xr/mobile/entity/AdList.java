/*
 * Turns a JSON response object into a list of Ad entries plus cache metadata, using a Gson
 * instance with custom Date adapters. The constructor reads the list array first, then cacheKey
 * and cacheDate into fields inherited from Entity.
 */
package com.xr.mobile.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xr.mobile.util.date.UtilDateDeserializer;
import com.xr.mobile.util.date.UtilDateSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明:广告贴列表实体类
 */
public class AdList extends Entity {
	private List<Ad> listData = new ArrayList<Ad>();
	
	public AdList(JSONObject jsonObject){
		GsonBuilder gb = new GsonBuilder();  
	    gb.registerTypeAdapter(java.util.Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);  
	    gb.registerTypeAdapter(java.util.Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);  
	    Gson gson=gb.create();
		Type listType = new TypeToken<List<Ad>>(){}.getType();
		try {
			// getJSONArray throws when list is missing or is not an array; the catch then leaves
			// listData as the empty list and skips both cache fields.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			cacheKey = jsonObject.optString("cacheKey");
			cacheDate = jsonObject.optLong("cacheDate", Long.MIN_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the listData
	 */
	public List<Ad> getListData() {
		return listData;
	}

	/**
	 * @param listData
	 *            the listData to set
	 */
	public void setListData(List<Ad> listData) {
		this.listData = listData;
	}
}
