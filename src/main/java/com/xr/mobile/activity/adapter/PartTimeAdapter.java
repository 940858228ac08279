/*
 * Binds a list of PartTime entries to rows showing title, reward, company and area name. setData
 * and setList both swap in the caller's list reference, which getCount, getItem and getView then
 * read. Rows reuse their child views through a Holder kept in the view tag.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xr.mobile.entity.PartTime;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class PartTimeAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater inflater;
	private List<PartTime> list = new ArrayList<PartTime>();
	public PartTimeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	public void setData(List<PartTime> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list, as after setData(null), counts as 0 rows; getItem itself does not check for
		// null.
		return list == null ? 0 : list.size();
	}

	@Override
	public PartTime getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// convertView is null only for a new row; a recycled row already carries its Holder as the
		// tag.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_part_time, null);
			holder.name = (TextView)convertView.findViewById(R.id.adapter_partTime_name);
			holder.reward = (TextView)convertView.findViewById(R.id.adapter_partTime_reward);
			holder.area = (TextView)convertView.findViewById(R.id.adapter_partTime_area);
			holder.company = (TextView)convertView.findViewById(R.id.adapter_partTime_company);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		PartTime partTime = getItem(position);
		holder.name.setText(partTime.getTitle());
		holder.reward.setText(partTime.getReward());
		holder.company.setText(partTime.getCompany());
		// Each PartTime needs a non-null area, since its name is read without a check.
		holder.area.setText(partTime.getArea().getName());
	     return convertView;
	}
	
	class Holder {
		public TextView name;
		public TextView reward;
		public TextView area;
		public TextView company;
	}
	public List<PartTime> getList() {
		return list;
	}
	public void setList(List<PartTime> list) {
		this.list = list;
	}
	
}
