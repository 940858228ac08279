/*
 * Builds a list of Area entries and an optional parent Area from a JSON response, along with cache
 * metadata kept in inherited Entity fields. One Gson instance with custom Date adapters parses
 * both the list array and the parent object.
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
 * 区域管理列表实体类
 *
 */
public class AreaList extends Entity {
	private List<Area> listData = new ArrayList<Area>();
	private Area parent = null;
	
	public AreaList(JSONObject jsonObject){
		GsonBuilder gb = new GsonBuilder();  
	    gb.registerTypeAdapter(java.util.Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);  
	    gb.registerTypeAdapter(java.util.Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);  
	    Gson gson=gb.create();
		Type listType = new TypeToken<List<Area>>(){}.getType();
		try {
			listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
			// optJSONObject gives null when parent is absent or is not an object, and parent then
			// stays null.
			if(jsonObject.optJSONObject("parent")!=null){
				parent= gson.fromJson(jsonObject.optJSONObject("parent").toString(), Area.class);
			}
			// Reached only if list parsed; a missing cacheKey yields an empty string, and a
			// missing cacheDate yields Long.MIN_VALUE.
			cacheKey = jsonObject.optString("cacheKey");
			cacheDate = jsonObject.optLong("cacheDate", Long.MIN_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the listData
	 */
	public List<Area> getListData() {
		return listData;
	}

	/**
	 * @param listData
	 *            the listData to set
	 */
	public void setListData(List<Area> listData) {
		this.listData = listData;
	}

	public Area getParent() {
		return parent;
	}

	public void setParent(Area parent) {
		this.parent = parent;
	}
}
