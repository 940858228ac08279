/*
 * Lists CampusAction items, showing each one's image, name and start time. Images load with
 * Picasso, and a placeholder is shown when no URL is given. Rows reuse a Holder stored as the
 * view's tag. The list comes in through the constructor and can be swapped with setList. Each
 * row's id is its action's id.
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
import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.university.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyActiveListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference and must be non-null. The constructor takes a raw List, so element types
     * go unchecked until getView assigns list.get(position) to a CampusAction. Any other element
     * type throws ClassCastException there.
     */
    List<CampusAction> list;
    /**
     * Month-day and 24-hour time, e.g. 14:05 on 5 March shows as "03-05\t\t14:05"; the tabs
     * separate date and time.
     */
    SimpleDateFormat sdf_str = new SimpleDateFormat("MM-dd\t\tHH:mm");
    public MyActiveListAdapter(Context context, @NonNull List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List<CampusAction> list) {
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
        // Ids come from each action, not from the row position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_ass_activity_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_left);
            holder.title = (TextView) convertView.findViewById(R.id.textView_ass_name);
            holder.start_time = (TextView) convertView.findViewById(R.id.textView_start_time);
            holder.address = (TextView) convertView.findViewById(R.id.textView_address);
            // Stored as the tag so recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CampusAction aa = list.get(position);
        // When the image URL is null or empty the row shows the layout's placeholder, not a
        // recycled row's image.
        if (aa.getImg() != null && !aa.getImg().isEmpty()) {
            // Picasso ties the request to this ImageView, so a newer load replaces one still
            // pending from the row's earlier use.
            Picasso.with(context).load(aa.getImg()).into(holder.image);
        } else {
            // Cancelling first stops an earlier load for this view from finishing after the
            // placeholder is set and covering it.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.img_placeholder);
        }
        holder.title.setText(aa.getName());
        // Prints as in the field comment above. A null start date makes format throw.
        holder.start_time.setText(sdf_str.format(aa.getStartDate()));
        return convertView;
    }


    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView start_time;
        public TextView address;
    }
}
