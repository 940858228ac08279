/*
 * Feeds a grid of home categories, each cell showing the category name beside a local drawable
 * picked by the category id. setData replaces the list without notifying the grid. getView
 * inflates a cell once, keeps its two views in a Holder tag and rebinds both on every call.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.mobile.model.HomeCate;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    private List<HomeCate> list = new ArrayList<>();
    private Context mContext;
    protected LayoutInflater inflater;

    public HomeGridAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<HomeCate> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, possible after setData(null), gives an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public HomeCate getItem(int i) {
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
            view = this.inflater.inflate(R.layout.adapter_home_grid, null);
            holder.cateName = (TextView) view.findViewById(R.id.adapter_home_grid_name);
            holder.image = (ImageView) view.findViewById(R.id.adapter_home_gird_image);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        HomeCate cate = getItem(i);
        holder.cateName.setText(cate.getName());
        // The id is turned into an Integer, and ids 0 to 3 each select one of four fixed
        // drawables; id 2, for example, shows btn_th. Any other id sets no image, so a reused cell
        // keeps the icon it showed before.
        switch (Integer.valueOf(cate.getId())) {
            case 0:
                holder.image.setImageResource(R.drawable.btn_hd);
                break;
            case 1:
                holder.image.setImageResource(R.drawable.btn_st);
                break;
            case 2:
                holder.image.setImageResource(R.drawable.btn_th);
                break;
            case 3:
                holder.image.setImageResource(R.drawable.btn_tz);
                break;

        }

        return view;
    }

    class Holder {
        public TextView cateName;
        private ImageView image;

    }
}
