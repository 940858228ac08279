/*
 * Builds a list of Ticketer records from the "list" array of a JSON reply using Gson with the
 * project's date adapters. No cache fields are read.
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

public class TicketerList extends Entity{
	
	/**
	 * Starts empty, so a failed read leaves an empty list rather than null.
	 */
	private List<Ticketer> listData = new ArrayList<Ticketer>();

	@SuppressWarnings("serial")
	public TicketerList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		Type listType = new TypeToken<List<Ticketer>>() {}.getType();
		
		try {
			// A missing or non-array "list" is caught and printed. A malformed element throws a
			// Gson exception out of the constructor.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<Ticketer> getListData() {
		return listData;
	}

	public void setListData(List<Ticketer> listData) {
		this.listData = listData;
	}

}
