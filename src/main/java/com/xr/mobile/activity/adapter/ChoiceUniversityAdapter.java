/*
 * Lists universities by name in the platform's single-line list row, reusing recycled rows; the
 * caller supplies the list through setList.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xr.mobile.entity.University;

import java.util.List;

/**
 * 选择学校列表: 每行一个学校名
 */
public class ChoiceUniversityAdapter extends XListAdapter<University> {

	public ChoiceUniversityAdapter(Context context) {
		super(context);
	}

	public void setList(List<University> list) {
		setDataList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as-is, and only its text is replaced below for the new
			// position.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getData(position).getName());
		return convertView;
	}
}
