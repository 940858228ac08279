/*
 * Builds a list of contestants from the "list" array of a JSON reply through Gson. Unlike some
 * sibling lists, it reads no cache fields, so the inherited cache values stay untouched.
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

/**
 * 歌手大赛选手列表实例
 * */
public class SingerActivityContestantList extends Entity {
	/**
	 * Keeps this initial empty list when "list" is missing, because the field initializer runs
	 * before the constructor body.
	 */
	private List<SingerActivityContestant> listData = new ArrayList<SingerActivityContestant>();
	@SuppressWarnings("serial")
	public SingerActivityContestantList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		// The captured generic type lets Gson create SingerActivityContestant objects rather than
		// untyped maps.
		Type listType = new TypeToken<List<SingerActivityContestant>>() {}.getType();
		
		try {
			// Only a JSONException from a missing or non-array "list" is caught and printed. A
			// malformed element makes Gson throw out of the constructor.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<SingerActivityContestant> getListData() {
		return listData;
	}

	public void setListData(List<SingerActivityContestant> listData) {
		this.listData = listData;
	}
}
