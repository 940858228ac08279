/*
 * Builds a list of Product entries from a JSON reply: the "list" array is read by Gson, and then
 * the inherited cache fields are read from the same reply.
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

public class ProductList extends Entity {
	/**
	 * Starts empty, so it stays usable when reading "list" fails.
	 */
	private List<Product> listData = new ArrayList<Product>();

	@SuppressWarnings("serial")
	public ProductList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		// The date adapters and the LONG style apply to every Date field in the parsed elements.
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		Type listType = new TypeToken<List<Product>>() {}.getType();
		
		try {
			// A missing or non-array "list" throws here, so cacheKey and cacheDate stay unset. A
			// Gson parse error is not caught.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			this.cacheKey = jsonObject.optString("cacheKey");
			// Gives Long.MIN_VALUE when "cacheDate" is absent or not a number.
			this.cacheDate = jsonObject.optLong("cacheDate", Long.MIN_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<Product> getListData() {
		return listData;
	}

	public void setListData(List<Product> listData) {
		this.listData = listData;
	}
}
