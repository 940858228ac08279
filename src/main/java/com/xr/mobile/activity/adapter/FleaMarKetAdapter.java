/*
 * Fills a flea-market list with LocalProduct entries: picture, name, university and seller
 * nickname, description, last change time and price. setList replaces the backing list without
 * notifying the view. getView reuses rows through a Holder stored in the view tag and rebinds
 * every field on each call. The list must stay non-null, because getCount reads its size directly.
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

public class FleaMarKetAdapter extends BaseAdapter {
    private List<LocalProduct> list = new ArrayList<>();
    private Context mContext;
    private AQuery aQuery;

    public FleaMarKetAdapter(Context mContext) {
        this.mContext = mContext;
        this.aQuery = new AQuery(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocalProduct getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the item id cannot tell rows apart; use the position and
        // getItem instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // View.inflate with a null root returns a detached row that the list attaches itself.
            view = View.inflate(mContext, R.layout.adapter_flea_mark_action, null);
            holder.image = (ImageView) view.findViewById(R.id.adapter_campus_action_image);
            holder.title = (TextView) view.findViewById(R.id.adapter_campus_action_title);
            holder.date = (TextView) view.findViewById(R.id.adapter_campus_action_date);
            holder.desc = (TextView) view.findViewById(R.id.adapter_campus_action_desc);
            holder.party = (TextView) view.findViewById(R.id.adapter_campus_action_party);
            holder.counts = (TextView) view.findViewById(R.id.adapter_campus_action_counts);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        LocalProduct action = getItem(i);
        // A plain image(url) load, using AQuery's default caching and no target width.
        aQuery.id(holder.image).image(action.getImage());
        holder.title.setText(action.getName());
        // Joins university name and seller nickname with a slash, as in "A/B"; each product must
        // carry a member, since getMember() is dereferenced.
        holder.date.setText(action.getUniversityName() + "/" + action.getMember().getNickname());
        holder.desc.setText(action.getDescription());
        // Shows month, day, hour and minute of the last change without the year; a new formatter
        // is built for each row.
        DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        holder.party.setText(df.format(action.getModifyDate()));
        // The price goes through Html.fromHtml so that the font tag draws the label and the amount
        // in color #ff9402.
        holder.counts.setText(Html.fromHtml("<font color=#ff9402>价格:" + action.getPrice() + "</font>"));
        return view;
    }

    public List<LocalProduct> getList() {
        return list;
    }

    public void setList(List<LocalProduct> list) {
        this.list = list;
    }

    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView desc;
        public TextView party;
        public TextView counts;
    }
}
