/*
 * Feeds a grid with a fixed set of labels: setData supplies a string array, getCount and getItem
 * read it, and getView pairs each label with one of five drawables picked by position. Rows are
 * recycled through a Holder stored as the view's tag, so the child lookups run only when a fresh
 * view is inflated.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.mobile.university.R;

public class NewStudentGridAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater inflater;
	/**
	 * Set only by setData; until then it is null, so getCount reports 0.
	 */
	private String[] list;
	public NewStudentGridAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	public void setData(String[] list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.length;
	}

	@Override
	public String getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// convertView is null only for a new row; otherwise its tag already holds the Holder made
		// when it was inflated.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_new_student_grid, null);
			holder.name = (TextView)convertView.findViewById(R.id.adapter_new_student_title);
			holder.image = (ImageView)convertView.findViewById(R.id.adapter_new_student_image);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		String cate = getItem(position);
		holder.name.setText(cate);
		switch (position) {
		case 0:
			holder.image.setImageResource(R.drawable.new_student_grid_1);
			break;
		case 1:
			holder.image.setImageResource(R.drawable.new_student_grid_2);
			break;
		case 2:
			holder.image.setImageResource(R.drawable.new_student_grid_3);
			break;
		case 3:
			holder.image.setImageResource(R.drawable.new_student_grid_4);
			break;
		case 4:
			holder.image.setImageResource(R.drawable.new_student_grid_5);
			break;
		// Positions past 4 set no image, so a recycled view keeps whatever drawable its earlier
		// row had.
		default:
			break;
		}
		 return convertView;
	}
	
	class Holder {
		public ImageView image;
		public TextView name;
	}
}
