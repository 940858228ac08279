/*
 * Lists areas by name in the platform's single-line list row, reusing recycled rows; the caller
 * supplies the list through setList.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.mobile.entity.Area;

import java.util.List;

/**
 * 选择地区列表: 每行一个地区名
 */
public class ChoiceAreaAdapter extends XListAdapter<Area> {

	public ChoiceAreaAdapter(Context context) {
		super(context);
	}

	public void setList(List<Area> list) {
		setDataList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching lets the row take the list's layout
			// params; recycled rows skip this.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getData(position).getName());
		return convertView;
	}
}
