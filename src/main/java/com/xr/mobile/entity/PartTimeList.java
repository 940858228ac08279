/*
 * Builds a list of PartTime entries from a JSON reply: the "list" array goes to Gson as text, and
 * then the inherited cache fields are read from the same reply.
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartTimeList extends Entity {
	/**
	 * Starts empty, so it stays a usable list when reading "list" fails.
	 */
	private List<PartTime> listData = new ArrayList<PartTime>();

	@SuppressWarnings("serial")
	public PartTimeList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		// The anonymous TypeToken subclass keeps the element type, which List.class would lose to
		// erasure, so Gson builds PartTime objects.
		Type listType = new TypeToken<List<PartTime>>() {}.getType();
		
		try {
			// If "list" is absent or not an array, getJSONArray throws before either cache field
			// is set. A Gson parse error is not a JSONException and escapes this catch.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			this.cacheKey = jsonObject.optString("cacheKey");
			// Gives Long.MIN_VALUE when "cacheDate" is absent or not a number.
			this.cacheDate = jsonObject.optLong("cacheDate", Long.MIN_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<PartTime> getListData() {
		return listData;
	}

	public void setListData(List<PartTime> listData) {
		this.listData = listData;
	}
}
