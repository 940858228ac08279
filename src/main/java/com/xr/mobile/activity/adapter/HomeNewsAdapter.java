/*
 * Binds Article entries to home news rows: thumbnail, shortened title, shortened description and
 * creation time. Data arrives through setList, which only swaps the reference. getView reuses rows
 * through a Holder kept as the view tag and rewrites every field on each call, trimming long text
 * so that each row keeps a fixed shape.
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
import com.xr.mobile.entity.Article;
import com.xr.mobile.university.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends BaseAdapter {

    private List<Article> list = new ArrayList<>();
    private Context mContext;
    protected LayoutInflater inflater;
    private AQuery aq;

    public HomeNewsAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.aq = new AQuery(mContext);
    }

    public List<Article> getList() {
        return list;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, possible after setList(null), counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Article getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = this.inflater.inflate(R.layout.adapter_home_list, null);
            holder.image = (ImageView) view.findViewById(R.id.adapter_home_list_image);
            holder.newsTitle = (TextView) view.findViewById(R.id.adapter_home_list_title);
            holder.newsContent = (TextView) view.findViewById(R.id.adapter_home_list_content);
            holder.newsDate = (TextView) view.findViewById(R.id.adapter_home_list_date);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        Article news = getItem(i);
        // The thumbnail loads with memory cache off, file cache on, a target width of 140 and no
        // fallback resource.
        aq.id(holder.image).image(news.getImg(), false, true, 140, 0);
        // Titles longer than 14 characters are cut to their first 14 with no ellipsis, so a
        // 20-character title shows only characters 0 to 13.
        if (news.getTitle() != null && news.getTitle().length() > 14) {
            holder.newsTitle.setText(news.getTitle().substring(0, 14));
        } else {
            holder.newsTitle.setText(news.getTitle());
        }
        // Descriptions over 17 characters keep their first 17 plus "...", so a 30-character text
        // becomes 20 characters on screen; text of 17 or fewer characters is shown whole.
        if (news.getDescription() != null && news.getDescription().length() > 17) {
            holder.newsContent.setText(news.getDescription().substring(0, 17) + "...");
        } else {
            holder.newsContent.setText(news.getDescription());
        }
        // The creation time is formatted as month-day hour:minute with no year; a new formatter is
        // built for each row.
        DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        holder.newsDate.setText(df.format(news.getCreateDate()));
        // The row's view id carries the article id narrowed to int, so a clicked row can be mapped
        // back to its article.
        view.setId(news.getId().intValue());
        return view;
    }

    class Holder {
        private ImageView image;
        public TextView newsTitle;
        public TextView newsName;
        public TextView newsContent;
        public TextView newsDate;
    }
}
