/*
 * Builds a list of UniversityClub entries by passing the "list" array of a JSON reply to Gson as
 * text. The inherited cache fields are not set here.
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

public class UniversityClubList extends Entity{
/**
 * Starts empty, so it remains a usable list if reading "list" fails.
 */
private List<UniversityClub> listData = new ArrayList<UniversityClub>();
	
	@SuppressWarnings("serial")
	public UniversityClubList(JSONObject jsonObject) {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		gb.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
		Gson gson = gb.create();
		
		// The captured generic type lets Gson create UniversityClub objects rather than untyped
		// maps.
		Type listType = new TypeToken<List<UniversityClub>>() {}.getType();
		
		try {
			// Only a missing or non-array "list" is caught and printed; a Gson parse error escapes
			// the constructor.
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<UniversityClub> getListData() {
		return listData;
	}

	public void setListData(List<UniversityClub> listData) {
		this.listData = listData;
	}
}
