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
 * @说明:校园活动列表实体类
 */
public class CampusActionList extends Entity {
    /**
     * Stays an empty list if "list" is missing, because getJSONArray throws before the assignment.
     */
    private List<CampusAction> listData = new ArrayList<CampusAction>();

    public CampusActionList(JSONObject jsonObject) {
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(java.util.Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
        gb.registerTypeAdapter(java.util.Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
        Gson gson = gb.create();
        // The anonymous TypeToken subclass keeps the element type List<CampusAction> at runtime,
        // which Gson needs to build typed elements.
        Type listType = new TypeToken<List<CampusAction>>() {
        }.getType();
        try {
            listData = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
            // Missing cacheKey yields ""; missing or non-numeric cacheDate yields Long.MIN_VALUE.
            cacheKey = jsonObject.optString("cacheKey");
            cacheDate = jsonObject.optLong("cacheDate", Long.MIN_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the listData
     */
    public List<CampusAction> getListData() {
        return listData;
    }

    /**
     * @param listData the listData to set
     */
    public void setListData(List<CampusAction> listData) {
        this.listData = listData;
    }
}
