/*
 * Binds Product entries to list rows with an image loaded through AQuery, a shortened name, a
 * shortened full name and a price with the yuan sign appended. setList replaces the backing list
 * that getCount, getItem and getView read. Each row's view id is set to its product id, so the id
 * can be read back from the row view.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.xr.mobile.entity.Product;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater inflater;
	private List<Product> list = new ArrayList<Product>();
	private AQuery aq;
	public ProductAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		aq = new AQuery(mContext);
	}

	public List<Product> getList() {
		return list;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Product getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_product_list, null);
			holder.image = (ImageView)convertView.findViewById(R.id.adapter_home_list_image);
			holder.newsTitle = (TextView)convertView.findViewById(R.id.adapter_home_list_title);
			holder.newsContent = (TextView)convertView.findViewById(R.id.adapter_home_list_content);
			holder.newsDate = (TextView)convertView.findViewById(R.id.adapter_home_list_date);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		Product news = getItem(position);
		// The flags turn AQuery's memory cache off and its file cache on; 140 is the target width
		// and 0 means no fallback image.
		aq.id(holder.image).image(news.getImage(), false, true, 140, 0);
		// Names over 18 characters are cut to their first 18 with no ellipsis.
		if(news.getName() != null && news.getName().length() > 18){
			holder.newsTitle.setText(news.getName().substring(0, 18));
		}else{
			holder.newsTitle.setText(news.getName());
		}
		// Full names over 30 characters keep 30 and gain "...", so a 35-character name shows as 33
		// characters.
		if(news.getFullName() != null && news.getFullName().length() > 30){
			holder.newsContent.setText(news.getFullName().substring(0, 30) + "...");
		}else{
			holder.newsContent.setText(news.getFullName());
		}
		holder.newsDate.setText(news.getPrice()+"元");
	     // getId must be non-null; intValue keeps only the low 32 bits of the long id.
	     convertView.setId(news.getId().intValue());
	     return convertView;
	}
	
	class Holder {
		private ImageView image;
		public TextView newsName;
		public TextView newsTitle;
		public TextView newsContent;
		public TextView newsDate;
	}
}
