/*
 * Shows each ad as a full-size ImageView stretched to fit, loading its image through AQuery.
 * Tapping an ad that has a url opens WebUtilsActivity with the url, image and title. Ads come from
 * the caller's list through setData and are read by position.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.xr.mobile.activity.WebUtilsActivity;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.util.ToolString;

import java.util.List;

/**
 * 广告栏适配器: 每条广告一张图, 点击在WebUtilsActivity中打开广告链接
 */
public class BannerViewAdapter extends XListAdapter<Ad> {

	/**
	 * One AQuery instance, built on the adapter's context, serves every row's image load.
	 */
	private AQuery aq;

	public BannerViewAdapter(Context context) {
		super(context);
		aq = new AQuery(context);
	}

	/**
	 * 保留调用方的列表, 调用方更新列表后 notifyDataSetChanged 即可
	 */
	public void setData(List<Ad> list) {
		setDataList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as-is, because the layout params and scale type set below were
		// applied when it was created.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		final Ad ad = getData(position);
		// The two flags tell AQuery not to use its memory cache but to use its file cache for this
		// image.
		aq.id(image).image(ad.getImage(), false, true);
		// The listener is replaced on every call because a recycled view would otherwise still
		// open the ad it showed before.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ad with an empty url does nothing when tapped.
				if (ToolString.isEmpty(ad.getUrl())) {
					return;
				}
				Intent intent = new Intent(context, WebUtilsActivity.class);
				intent.putExtra("url", ad.getUrl());
				intent.putExtra("image", ad.getImage());
				intent.putExtra("pageTitle", ad.getTitle());
				context.startActivity(intent);
			}
		});
		return image;
	}
}
