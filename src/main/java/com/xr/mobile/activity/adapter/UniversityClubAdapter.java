/*
 * Lists university clubs with a logo and name, reusing the home list's row layout and its image
 * and title views. Logos are loaded through one shared AQuery, and the caller supplies the list
 * through setList.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.xr.mobile.entity.UniversityClub;
import com.xr.mobile.university.R;

import java.util.List;

/**
 * 大学社团列表: 社团标志和名称, 用首页列表的行布局
 */
public class UniversityClubAdapter extends XListAdapter<UniversityClub> {

	private AQuery aq;

	public UniversityClubAdapter(Context context) {
		super(context);
		aq = new AQuery(context);
	}

	public void setList(List<UniversityClub> list) {
		setDataList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with no parent, so the row layout's own layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_list, null);
		}
		UniversityClub entity = getData(position);
		// The logo uses the file cache but not the memory cache, is scaled to a target width of
		// 140 pixels, and has no fallback image (0).
		aq.id(convertView.findViewById(R.id.adapter_home_list_image)).image(entity.getLogo(), false, true, 140, 0);
		((TextView) convertView.findViewById(R.id.adapter_home_list_title)).setText(entity.getName());
		return convertView;
	}
}
