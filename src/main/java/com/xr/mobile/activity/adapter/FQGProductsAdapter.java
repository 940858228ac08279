/*
 * Shows a list of FQGProduct entries, one row per product with a remotely loaded picture, a name,
 * a memo and a price. Callers pass data in through setList, which only swaps the reference and
 * does not notify the list view. getView inflates a row once, caches its views in a Holder kept as
 * the view tag, and on reuse only rebinds the image and texts.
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
import com.xr.mobile.entity.FQGProduct;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class FQGProductsAdapter extends BaseAdapter {

    /**
     * getList hands out this same list object, so changes made through it appear in the rows on
     * the next redraw.
     */
    private List<FQGProduct> list = new ArrayList<>();
    private Context mContext;
    protected LayoutInflater inflater;
    private AQuery aq;

    public FQGProductsAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.aq = new AQuery(mContext);
    }

    public List<FQGProduct> getList() {
        return list;
    }

    public void setList(List<FQGProduct> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, possible after setList(null), counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public FQGProduct getItem(int i) {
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
            // Inflating with a null parent returns a detached row, which the list view attaches
            // itself.
            view = this.inflater.inflate(R.layout.adapter_fqg_product_list, null);
            holder.image = (ImageView) view.findViewById(R.id.adapter_home_list_image);
            holder.newsTitle = (TextView) view.findViewById(R.id.adapter_home_list_title);
            holder.newsContent = (TextView) view.findViewById(R.id.adapter_home_list_content);
            holder.newsDate = (TextView) view.findViewById(R.id.adapter_home_list_date);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        FQGProduct news = getItem(i);
        // AQuery loads the picture with memory cache off, file cache on, a target width of 160 and
        // no fallback resource (0).
        aq.id(holder.image).image(news.getImage(), false, true, 160, 0);
        holder.newsTitle.setText(news.getName());
        holder.newsContent.setText(news.getMemo());

        // The price is shown with the yuan sign appended, so a price of 25 reads "25元".
        holder.newsDate.setText(news.getPrice() + "元");
        // The row's view id carries the product id narrowed to int, which a caller can read back
        // from the clicked view.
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
