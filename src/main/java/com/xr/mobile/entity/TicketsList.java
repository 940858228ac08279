/*
 * Builds a list of Tickets from the "list" array of a JSON reply by handing the array text to
 * Gson. No cache fields are read.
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

public class TicketsList extends Entity{
	
	/**
	 * Starts empty, so a failed read leaves an empty list rather than null.
	 */
	private List<Tickets> listData = new ArrayList<Tickets>();

	@SuppressWarnings("serial")
	public TicketsList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		Type listType = new TypeToken<List<Tickets>>() {}.getType();
		
		try {
			// A missing or non-array "list" is caught and printed. A malformed element makes Gson
			// throw out of the constructor.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<Tickets> getListData() {
		return listData;
	}

	public void setListData(List<Tickets> listData) {
		this.listData = listData;
	}

}
