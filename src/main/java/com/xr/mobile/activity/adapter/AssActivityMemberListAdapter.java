/*
 * Shows the members of an activity as rows with an avatar, name and gender icon. getView inflates
 * a row only when no recycled view is given, keeps its views in a Holder in the view's tag, and
 * rebinds them from the member at that position. setList and getList swap or expose the backing
 * list that the count, items and ids read from.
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
import com.xr.mobile.entity.AssociationsActivityMember;
import com.xr.mobile.university.R;
import com.xr.mobile.widget.XCRoundRectImageView;

import java.util.List;

public class AssActivityMemberListAdapter extends BaseAdapter {

    List<AssociationsActivityMember> list;
    LayoutInflater inflater;
    Context context;

    /**
     * The raw List is stored as given and its element type is not checked, so it must contain
     * AssociationsActivityMember objects.
     */
    public AssActivityMemberListAdapter(Context context, @NonNull List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Only replaces the reference; notifyDataSetChanged must follow for the rows to redraw.
     */
    public void setList(List<AssociationsActivityMember> list) {
        this.list = list;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the adapter after the
     * next notifyDataSetChanged.
     */
    public List<AssociationsActivityMember> getList() {
        return this.list;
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
            // Inflated with no parent; the list supplies the layout parameters.
            convertView = inflater.inflate(R.layout.adapter_ass_activity_member_list_item, null);
            holder.image = (XCRoundRectImageView) convertView.findViewById(R.id.imageView_user_ico);
            holder.imageView_sex = (ImageView) convertView.findViewById(R.id.imageView_sex);
            holder.name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.school_name = (TextView) convertView.findViewById(R.id.textView_start_time);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        AssociationsActivityMember aam = list.get(position);
        holder.name.setText(aam.getName());
        // With no logo the row shows the layout's default avatar, not the one a recycled row had.
        if (aam.getLogo() != null && !aam.getLogo().isEmpty()) {
            // Loading through Picasso replaces any pending request for this avatar view from its
            // previous row.
            Picasso.with(context).load(aam.getLogo()).into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.def_user_logo);
        }
        // Gender 1 shows the female icon; every other value the layout's male one.
        if (aam.getGender() == 1) {
            // The gender icon is also loaded through Picasso, as a drawable resource, so it
            // follows the same request replacement on recycled rows as the avatar.
            Picasso.with(context).load(R.drawable.nv).into(holder.imageView_sex);
        } else {
            Picasso.with(context).load(R.drawable.nan).into(holder.imageView_sex);
        }
        return convertView;
    }

    protected class Holder {
        public XCRoundRectImageView image;
        public TextView name;
        public ImageView imageView_sex;
        public TextView school_name;
    }
}
