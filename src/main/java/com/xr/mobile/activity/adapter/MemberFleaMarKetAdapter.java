/*
 * Renders LocalProduct items, one row each, with the image, name, university plus a listing-state
 * tag, description, last-modified time and price. Child views are looked up once per inflated row
 * and kept in a Holder stored as the view's tag. The list starts empty and setList replaces it.
 * Nothing here calls notifyDataSetChanged, so whoever swaps the list must trigger the refresh.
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
import com.xr.mobile.entity.LocalProduct;
import com.xr.mobile.university.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MemberFleaMarKetAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so the adapter reports zero rows until setList is called.
     */
    private List<LocalProduct> list = new ArrayList<LocalProduct>();
    private AQuery aQuery;

    public MemberFleaMarKetAdapter(Context context) {
        mContext = context;
        aQuery = new AQuery(context);
    }

    public int getCount() {
        return this.list.size();
    }

    public LocalProduct getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adapter_flea_mark_action, null);
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_campus_action_image);
            holder.title = (TextView) convertView.findViewById(R.id.adapter_campus_action_title);
            holder.date = (TextView) convertView.findViewById(R.id.adapter_campus_action_date);
            holder.desc = (TextView) convertView.findViewById(R.id.adapter_campus_action_desc);
            holder.party = (TextView) convertView.findViewById(R.id.adapter_campus_action_party);
            holder.counts = (TextView) convertView.findViewById(R.id.adapter_campus_action_counts);
            // Storing the holder as the tag lets a recycled row skip all six findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LocalProduct action = getItem(position);
        aQuery.id(holder.image).image(action.getImage());
        holder.title.setText(action.getName());
        // The label defaults to the listed state and switches to the unlisted one only when
        // getIsMarketable() is false. For example, an unlisted product from university U shows
        // "U[未上架]".
        String state="已上架";
        if(!action.getIsMarketable()) {
            state = "未上架";
        }
        // Html.fromHtml interprets the font tag to color this text. Any markup characters in the
        // university name are parsed as HTML as well.
        holder.date.setText(Html.fromHtml("<font color=#ff9402>" +action.getUniversityName()+"["+state+"]" + "</font>"));
        holder.desc.setText(action.getDescription());
        // Prints month-day then 24-hour time with no year, so a time of 9:05 in the evening ends
        // in "21:05".
        DateFormat dataFormate = new SimpleDateFormat("MM-dd HH:mm");
        holder.party.setText(dataFormate.format(action.getModifyDate()));
        // A price of 15 shows as "价格:15", in the same color as the university line.
        holder.counts.setText(Html.fromHtml("<font color=#ff9402>" +"价格:"+action.getPrice() + "</font>"));
        return convertView;
    }

    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView desc;
        public TextView party;
        public TextView counts;
    }

    public List<LocalProduct> getList() {
        return list;
    }

    public void setList(List<LocalProduct> list) {
        // Stores the given list itself with no copy, so later changes the caller makes show up on
        // the next redraw.
        this.list = list;
    }

}
