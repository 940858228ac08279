/*
 * Abstract base for list adapters backed by a generic dataList: subclasses supply getView and read
 * rows with getData, while getItem and getItemId are fixed at null and 0. getClickedItem maps a
 * clicked list index, offset by one, back to its element.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class XListAdapter<T> extends BaseAdapter {
	public List<T> dataList = new ArrayList<T>();
	protected Context context;

	protected XListAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<T> getDataList() {
		return dataList;
	}

	synchronized public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return this.dataList == null ? 0 : this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	protected T getData(int position) {
		return this.dataList.get(position);
	}

	/**
	 * 根据List-View中的Index获得被选中的项。<br/>
	 * 使用场景：非Adapter中的其它类，在List-View事件中，获得被选中的具体数据项。
	 * 
	 * @param position
	 *            在List-View中选中的Index。
	 * @return 由参数Index指定的被选中的项。
	 * 
	 */
	public T getClickedItem(int position) {
		// Index 1 maps to element 0; with 3 elements, indexes 1 to 3 return data and 0 or 4 return
		// null.
		if (position < getCount() + 1 && (position - 1 >= 0) && position - 1 < getCount())
			return this.dataList.get(position - 1);
		else
			return null;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
