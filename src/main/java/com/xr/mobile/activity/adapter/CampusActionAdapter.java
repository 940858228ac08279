/*
 * Shows campus events as rows with an image, a shortened title and description, the university
 * name, the start time and a status label. getView reuses rows through a Holder in the view's tag
 * and fills it from getItem, which reads the backing list. That list starts empty, so the adapter
 * shows no rows until setList hands it data and the caller notifies the view.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.university.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CampusActionAdapter extends BaseAdapter {

    private Context mContext;
    private AQuery aQuery;
    /**
     * Starts as an empty list, so getCount returns 0 rather than failing before setList is called.
     */
    private List<CampusAction> list = new ArrayList<>();

    public CampusActionAdapter(Context context) {
        this.mContext = context;
        this.aQuery = new AQuery(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CampusAction getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (null == view){
            holder = new Holder();
            view = View.inflate(mContext, R.layout.adapter_campus_action,null);
            holder.image = (ImageView) view.findViewById(R.id.adapter_campus_action_image);
            holder.title = (TextView) view.findViewById(R.id.adapter_campus_action_title);
            holder.date = (TextView) view.findViewById(R.id.adapter_campus_action_date);
            holder.desc = (TextView) view.findViewById(R.id.adapter_campus_action_desc);
            holder.party = (TextView) view.findViewById(R.id.adapter_campus_action_party);
            holder.counts = (TextView) view.findViewById(R.id.adapter_campus_action_counts);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        CampusAction campusAction = getItem(i);
        // AQuery starts the image load again on every bind, including for recycled rows.
        aQuery.id(holder.image).image(campusAction.getImg());
        // Names longer than 12 characters are cut to 12 and followed by "...", e.g. a 15-character
        // name shows 12 characters plus "..."; a 12-character name is shown whole.
        if (campusAction.getName()!=null && campusAction.getName().length()>12){
            holder.title.setText(campusAction.getName().substring(0,12)+"...");
        }else {
            holder.title.setText(campusAction.getName());
        }
        // Descriptions follow the same rule with a limit of 14 characters; a null description is
        // passed to setText as is.
        if (campusAction.getDescription()!=null && campusAction.getDescription().length()>14){
            holder.desc.setText(campusAction.getDescription().substring(0,14)+"...");
        }else {
            holder.desc.setText(campusAction.getDescription());
        }
        // The view found under the date id holds the university name, not a date.
        holder.date.setText(campusAction.getUniversityName());
        // A new formatter is built on every bind; the start time shows as year-month-day
        // hour:minute, and a null start date makes format throw.
        DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.party.setText("开始时间:"+df.format(campusAction.getStartDate()));
        // isOpen is a Boolean: true shows "报名中", while false and null both show "进行中", each in
        // colour #ff9402 through Html.fromHtml.
        if (campusAction.getIsOpen() != null){
            if (campusAction.getIsOpen()){
                holder.counts.setText(Html.fromHtml("<font color=#ff9402>报名中</font>"));
            }else {
                holder.counts.setText(Html.fromHtml("<font color=#ff9402>进行中</font>"));
            }
        }else {
            holder.counts.setText(Html.fromHtml("<font color=#ff9402>进行中</font>"));
        }
        return view;
    }

    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView desc;
        public TextView party;
        public TextView counts;

    }

    public List<CampusAction> getList() {
        return list;
    }

    public void setList(List<CampusAction> list) {
        // Only replaces the reference; notifyDataSetChanged must follow.
        this.list = list;
    }
}
