/*
 * Renders Member rows with an avatar, the nickname, the getMoon() text and the QQ number after a
 * "QQ:" prefix. A Holder is kept as each row's tag to avoid repeat lookups. The avatar comes from
 * the logo URL when one is set. Without a logo, a bundled drawable is picked by gender. Each row
 * view's id is set to the member's id, so code holding the view can read it back with getId().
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
import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts empty. setList may replace it with null, which getCount reports as zero rows.
     */
    private List<Member> list = new ArrayList<Member>();
    private AQuery aq;
    public MemberListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        aq = new AQuery(context);
    }

    public List<Member> getList() {
        return list;
    }

    public void setList(List<Member> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Member getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_home_list, null);
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_home_list_image);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.adapter_home_list_title);
            holder.newsContent = (TextView) convertView.findViewById(R.id.adapter_home_list_content);
            holder.newsDate = (TextView) convertView.findViewById(R.id.adapter_home_list_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Member entity = getItem(position);
        if(entity.getLogo()!=null) {
            // Memory cache off, file cache on, and a 200-pixel target width.
            aq.id(holder.image).image(entity.getLogo(), false, true, 200, 0);
        }else {
            // Gender 0 shows nan1. Any other value shows nv1.
            if(entity.getGender() ==0){
                aq.id(holder.image).image(R.drawable.nan1);
            }else{
                aq.id(holder.image).image(R.drawable.nv1);
            }
        }
        holder.newsTitle.setText(entity.getNickname());
        holder.newsContent.setText(entity.getMoon());
        // A QQ value of 12345 displays as "QQ:12345". A null value is concatenated as the text
        // "null".
        holder.newsDate.setText("QQ:"+entity.getQq());
        // intValue narrows the Long id to int and keeps only its low 32 bits. Ids above
        // Integer.MAX_VALUE therefore come out changed.
        convertView.setId(entity.getId().intValue());
        return convertView;
    }

    /**
     * Filled once when a row is inflated and reused from the view tag afterwards.
     */
    class Holder {
        private ImageView image;
        public TextView newsName;
        public TextView newsTitle;
        public TextView newsContent;
        public TextView newsDate;
    }
}
