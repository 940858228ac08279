/*
 * Shows the fragment_integral layout without the base title bar, so the base class title methods
 * have nothing to act on. Instead it finds titleText and titleBack inside that layout, hides the
 * back image and sets the title text.
 */
package com.xr.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.mobile.university.R;

public class GetIntegralFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_integral, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.titleText);
        ImageView ivTitleBack = (ImageView) view.findViewById(R.id.titleBack);
        ivTitleBack.setVisibility(View.GONE);
        titleView.setText("赚积分");
    }
}
