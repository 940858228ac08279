/*
 * Base listener that ties an XListView and its adapter to one shared item list, and handles
 * pull-to-refresh, load-more and item clicks. The constructor creates dataList and gives that same
 * instance to the adapter, so subclasses must change it in place rather than reassign it.
 * onRefresh resets pageIndex and turns load-more off before calling questData. questData is empty
 * here and is left for subclasses to fill. notifyComplete then stops both indicators.
 */
package com.xr.mobile.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.xr.mobile.activity.adapter.XListAdapter;
import com.xr.mobile.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class XListViewListener<T> implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	protected Context context;
	protected XListView listView;
	protected XListAdapter<T> adapter;
	protected List<T> dataList;
	/**
	 * It is left at its default of false, so the constructor starts with load-more turned off.
	 */
	protected boolean nextFlag;
	protected static final int WHAT_DID_REFRESH = 1;
	protected static final int WHAT_DID_MORE = 2;
	protected final int PAGESTART = 0;
	protected final int PAGECONT = 10;
	protected int pageIndex = 1;
	protected String url;
	protected String action;
	protected String[][] params;

	protected XListViewListener(Context context, XListView listView, XListAdapter<T> adapter, String url, String action) {
		dataList = new ArrayList<T>();
		this.context = context;
		this.url = url;
		this.action = action;
		this.listView = listView;
		this.adapter = adapter;
		this.adapter.setDataList(dataList);
		this.listView.setPullLoadEnable(nextFlag);
	}

	public void setListView(XListView listView) {
		this.listView = listView;
	}

	public void refresh(String[][] params) {
		this.params = params;
		onRefresh();
	}

	protected abstract List<T> parserData(JSONArray array) throws JSONException;

	// 下摇刷新
	@Override
	public void onRefresh() {
		pageIndex = 0;
		listView.setPullLoadEnable(false);
		questData(WHAT_DID_REFRESH, pageIndex);
	}

	// 上摇加载更多
	@Override
	public void onLoadMore() {
		pageIndex++;
		// The counter advances, but the page passed on is PAGESTART, which is 0.
		questData(WHAT_DID_MORE, PAGESTART);
	}

	protected void notifyComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void questData(int what, int page) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The row position is turned into its item through the adapter, then handed to the typed
		// hook below, which does nothing here.
		onItemClick(adapter.getClickedItem(i));
	}

	public void onItemClick(T bean) {
	}

}
