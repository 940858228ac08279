/*
 * Shows association activities as rows with a picture, title, start time and address. getView
 * inflates a row only when no recycled view is given, caches its four views in a Holder kept in
 * the view's tag, and rebinds them from the list item at that position. setList swaps the backing
 * list; the count, items and ids all read from whichever list is current.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.university.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AssActivityListAdapter extends BaseAdapter {
    /**
     * Tab-separated month-day and 24-hour time, e.g. 14:30 on 5 March shows as
     * "03-05\t\t14:30".
     */
    SimpleDateFormat sdf_str = new SimpleDateFormat("MM-dd\t\tHH:mm");

    List<AssoctationsActivity> list;
    LayoutInflater inflater;
    Context context;

    /**
     * The raw List is stored as given and its element type is not checked, so it must contain
     * AssoctationsActivity objects.
     */
    public AssActivityListAdapter(Context context, @NonNull List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List<AssoctationsActivity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with no parent, so the row's own layout parameters come from the list
            // rather than from the XML root.
            convertView = inflater.inflate(R.layout.adapter_ass_activity_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_left);
            holder.title = (TextView) convertView.findViewById(R.id.textView_ass_name);
            holder.start_time = (TextView) convertView.findViewById(R.id.textView_start_time);
            holder.address = (TextView) convertView.findViewById(R.id.textView_address);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        AssoctationsActivity aa = list.get(position);
        // A null or empty source shows the layout's placeholder, not a recycled row's picture.
        if (aa.getActivity_img_src() != null && !aa.getActivity_img_src().isEmpty()) {
            // Picasso.into replaces any earlier request for this ImageView, so a recycled row does
            // not get the previous item's picture later.
            Picasso.with(context).load(aa.getActivity_img_src()).into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.img_placeholder);
        }
        holder.title.setText(aa.getTitle());
        // A null start time makes format throw.
        holder.start_time.setText(sdf_str.format(aa.getStart_time()));
        holder.address.setText(aa.getAddress());
        return convertView;
    }

    /**
     * Caches the row's views so that findViewById runs only once per inflated row.
     */
    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView start_time;
        public TextView address;
    }
}
