/*
 * Shows discount offers as rows with a name, distance, description, price and sales count. Items
 * come from getData in the XListAdapter superclass. getView inflates a row only when no recycled
 * view is given, keeps its views in a Holder in the view's tag, and rebinds them from the item at
 * that position.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.mobile.model.CampusPerfer;
import com.xr.mobile.university.R;

public class CampusPerferAdapter extends XListAdapter<CampusPerfer> {

    private Context mContext;

    public CampusPerferAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (null == view){
            holder = new Holder();
            view = View.inflate(mContext, R.layout.adapter_campus_perfer,null);
            holder.image = (ImageView) view.findViewById(R.id.adapter_campus_perfer_image);
            holder.name = (TextView) view.findViewById(R.id.adapter_campus_perfer_name);
            holder.distance = (TextView) view.findViewById(R.id.adapter_campus_perfer_distance);
            // The description view is looked up by the adapter_campus_action_desc id inside the
            // adapter_campus_perfer layout.
            holder.desc = (TextView) view.findViewById(R.id.adapter_campus_action_desc);
            holder.price = (TextView) view.findViewById(R.id.adapter_campus_perfer_price);
            holder.counts = (TextView) view.findViewById(R.id.adapter_campus_perfer_count);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        CampusPerfer action = getData(i);
        holder.name.setText(action.getName());
        // Distance is shown with a "km" suffix, e.g. 1.5 shows as "1.5km".
        holder.distance.setText(action.getDistance()+"km");
        holder.desc.setText(action.getDesc());
        // The price is shown in colour #0fc4a8 through Html.fromHtml, followed by the plain unit "
        // 元".
        holder.price.setText(Html.fromHtml("<font color=#0fc4a8>"+action.getPrice()+"</font> 元"));
        // The sold count is prefixed with fixed text, e.g. 20 shows as "已售20".
        holder.counts.setText("已售"+action.getCounts());
        return view;
    }

    protected class Holder {
        public ImageView image;
        public TextView name;
        public TextView distance;
        public TextView desc;
        public TextView party;
        public TextView price;
        public TextView counts;
    }
}
