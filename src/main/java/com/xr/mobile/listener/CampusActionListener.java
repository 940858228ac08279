/*
 * Fills the campus activity list with one fixed entry and does not parse server data. parserData
 * builds a single CampusAction, and questData swaps that entry into the shared dataList, redraws
 * the adapter and stops the list view's indicators. Refresh and load-more only move pageIndex
 * before calling the same questData, so the list always ends up holding that one item.
 */
package com.xr.mobile.listener;

import android.content.Context;

import com.xr.mobile.activity.adapter.XListAdapter;
import com.xr.mobile.model.CampusAction;
import com.xr.mobile.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CampusActionListener extends XListViewListener<CampusAction> {

	protected CampusActionListener(Context context, XListView listView, XListAdapter<CampusAction> adapter, String url,
			String action) {
		super(context, listView, adapter, url, action);
	}

	// Returns fixed sample data; the array argument is not read
	@Override
	protected List<CampusAction> parserData(JSONArray array) throws JSONException {
		List<CampusAction> actionList = new ArrayList<CampusAction>();
		// The loop runs once, so the list has a single entry with id "0".
		for (int i = 0; i < 1; i++) {
			CampusAction campusAction = new CampusAction();
			campusAction.setDateTime("2015-06-05");
			campusAction.setDesc("大学生演唱火热报名中");
			campusAction.setId(i + "");
			campusAction.setImageUrl("");
			campusAction.setParty("武汉大学");
			campusAction.setPersonCounts("180");
			campusAction.setTitle("大学生校园演唱吧");
			actionList.add(campusAction);
		}
		return actionList;
	}

	public void questData(int what) {
		try {
			// Clearing first makes each call replace the contents rather than append to them.
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
			// Passing null is harmless because parserData never reads its argument.
			dataList.addAll(parserData(null));
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the refresh and load-more indicators stop even when
		// parsing throws.
		notifyComplete();
	}

	public void refresh() {
		questData(WHAT_DID_REFRESH);
	}

	// 下摇刷新
	@Override
	public void onRefresh() {
		pageIndex = 0;
		questData(WHAT_DID_REFRESH);
	}

	// 上摇加载更多
	@Override
	public void onLoadMore() {
		pageIndex++;
		questData(WHAT_DID_MORE);
	}
}
