/*
 * Parses a JSON response into a list of FQGProduct entries and cache metadata kept in inherited
 * Entity fields. The Gson instance registers custom Date serializer and deserializer classes
 * before the list array is parsed.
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
 * 分期购产品列表实体类（FQG_Product）
 */
public class FQGProductList extends Entity {
    private List<FQGProduct> listData = new ArrayList<FQGProduct>();

    public FQGProductList(JSONObject jsonObject) {
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(java.util.Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
        gb.registerTypeAdapter(java.util.Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG);
        Gson gson = gb.create();
        Type listType = new TypeToken<List<FQGProduct>>() {
        }.getType();
        try {
            // The list is read first: if list is missing or not an array, getJSONArray throws
            // JSONException, listData keeps its empty initial list, and cacheKey and cacheDate are
            // left unassigned.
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
    public List<FQGProduct> getListData() {
        // Returns the held list itself, not a copy.
        return listData;
    }

    /**
     * @param listData the listData to set
     */
    public void setListData(List<FQGProduct> listData) {
        // Stores the given reference as is, so passing null makes getListData return null.
        this.listData = listData;
    }
}
