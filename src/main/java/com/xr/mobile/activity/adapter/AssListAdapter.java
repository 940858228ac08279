/*
 * Shows associations as rows with an icon, name, memo, member count and activity count. getView
 * inflates a row only when no recycled view is given, caches its five views in a Holder kept in
 * the tag, and rebinds them from the AssociationsInfo at that position. setList swaps the list
 * that getCount, getItem and getItemId read from.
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
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.university.R;

import java.util.List;

public class AssListAdapter extends BaseAdapter {

    List<AssociationsInfo> list;
    LayoutInflater inflater;
    Context context;

    /**
     * The raw List is stored as given and its element type is not checked, so it must contain
     * AssociationsInfo objects.
     */
    public AssListAdapter(Context context, @NonNull List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(List<AssociationsInfo> list) {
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
            convertView = inflater.inflate(R.layout.adapter_ass_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_left);
            holder.title = (TextView) convertView.findViewById(R.id.textView_title);
            holder.memo = (TextView) convertView.findViewById(R.id.textView_memo);
            holder.pop_num = (TextView) convertView.findViewById(R.id.textView_pop_num);
            holder.ac_num = (TextView) convertView.findViewById(R.id.textView_ac_num);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        AssociationsInfo ai = list.get(position);
        // Null or empty icon URL shows the layout's placeholder, not the recycled row's old image.
        if (ai.getIco_url() != null && !ai.getIco_url().isEmpty()) {
            // Picasso.into replaces the recycled view's earlier request, so a previous row's icon
            // cannot arrive late.
            Picasso.with(context).load(ai.getIco_url()).into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.img_placeholder);
        }
        holder.title.setText(ai.getName());
        holder.memo.setText(ai.getMemo());
        // The count is wrapped in fixed text, e.g. a count of 12 shows as "成员:12人".
        holder.pop_num.setText("成员:" + ai.getAm_count() + "人");
        // The same pattern applies here, e.g. a count of 3 shows as "活动:3个".
        holder.ac_num.setText("活动:" + ai.getAi_count() + "个");
        return convertView;
    }

    protected class Holder {
        public ImageView image;
        public TextView title;
        public TextView memo;
        public TextView pop_num;
        public TextView ac_num;
    }
}
