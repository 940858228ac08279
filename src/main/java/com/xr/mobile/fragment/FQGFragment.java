/*
 * Shows an auto-flipping ad banner with dot indicators above a pull-to-refresh product list;
 * tapping a product opens its web page. onCreateView builds the titled layout, initView binds
 * adapters to the product and ad lists held in fields, and initData creates one Handler per view
 * and starts any loads. HttpDataHelper results return to those handlers, which refill the shared
 * lists through handleLvData and notify the adapter; for the banner they also rebuild the dots and
 * the flipper. A first load (action 1) triggers a reload (action 2) when the cached data is at
 * least 30 minutes old.
 */
package com.xr.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.WebUtilsActivity;
import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.activity.adapter.FQGProductsAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.FQGProduct;
import com.xr.mobile.entity.FQGProductList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FQGFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These lists live in fields rather than views, so their data survives view recreation;
     * handleLvData refills them in place, and they are passed to the adapters at bind time.
     */
    private List<FQGProduct> products = new ArrayList<FQGProduct>();
    private List<Ad> fqgAdData = new ArrayList<Ad>();
    private BannerViewAdapter bannerAdapter;
    private FQGProductsAdapter fqgProductsAdapter;
    /**
     * Set by loadListData; any message to either handler dismisses it.
     */
    private Dialog dialog;
    private PullToRefreshListView productLV;
    private Flipper flipper;
    private LinearLayout indicatorContainer;
    private Handler bannerHandler;
    private Handler productHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_fqg, container, true);
        this.setTitle("分期购");
        this.initView(view);
        this.initData();
        return view;
    }

    public void initView(View view) {
        this.bindBannerData(view);
        productLV = (PullToRefreshListView) view.findViewById(R.id.fqg_product_slv);
        fqgProductsAdapter = new FQGProductsAdapter(this.getActivity());
        fqgProductsAdapter.setList(products);
        productLV.setAdapter(fqgProductsAdapter);
        productLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh uses action 2, which replaces the products but skips the cache-age
                // check.
                loadListData(productHandler, 2);
            }
        });

        productLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to products index 0; the offset assumes one row sits above the
                // products in the refreshable list.
                FQGProduct product = products.get(position - 1);
                Intent intent = new Intent(FQGFragment.this.getActivity(), WebUtilsActivity.class);
                String url = URLs.URL_API_HOST + "/fqgProduct/view/" + product.getId();
                intent.putExtra("url", url);
                FQGFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Handlers are made for the current views each time the view is created. Data already held is
     * not fetched again; only its banner dots are drawn again.
     */
    public void initData() {
        bannerHandler = getLvHandler(flipper, bannerAdapter);
        if (fqgAdData.isEmpty()) {
            loadAdList(bannerHandler, 1);
        } else {
            initIndicator(fqgAdData.size());
        }
        productHandler = this.getLvHandler(productLV, fqgProductsAdapter);
        if (products.isEmpty()) {
            loadListData(productHandler, 1);
        }
    }

    public void bindBannerData(View view) {
        this.indicatorContainer = (LinearLayout) view.findViewById(R.id.ll_fqg_indicator_container);
        flipper = (Flipper) view.findViewById(R.id.fqg_bar_view);
        bannerAdapter = new BannerViewAdapter(this.getActivity());
        bannerAdapter.setData(fqgAdData);
        this.flipper.setAdapter(bannerAdapter);
        this.flipper.setOnFlipListener(new Flipper.OnFlipListener() {
            @Override
            public void onFlip(int curPosition) {
                // Enables only the dot whose index equals the shown page; for example, curPosition
                // 2 with four dots enables the third dot and disables the other three.
                for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                    View v = indicatorContainer.getChildAt(i);
                    if (curPosition == i) {
                        v.setEnabled(true);
                    } else {
                        v.setEnabled(false);
                    }
                }
            }
        });
        // Pages change every 3000 ms; flipping starts here even before any ads have loaded.
        flipper.setFlipInterval(3000);
        flipper.startFlipping();
    }

    private void initIndicator(int indicatorCount) {
        // With zero ads the existing dots are left alone, which also keeps getChildAt(0) below
        // from returning null. For three ads, three dots are inflated disabled and then the first
        // is enabled.
        if (indicatorCount == 0) {
            return;
        }
        indicatorContainer.removeAllViews();
        // 填充indicatorCount个indicator到indicatorContainer中
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        for (int i = 0; i < indicatorCount; i++) {
            View view = inflater.inflate(R.layout.indicator, null);
            view.setEnabled(false);
            indicatorContainer.addView(view);
        }
        // 首先选中第一个indicator
        indicatorContainer.getChildAt(0).setEnabled(true);
    }

    /**
     * Each view gets its own Handler, and lv's id tells the product list from the banner. Any
     * message dismisses the loading dialog and, for the product list, ends the pull-to-refresh
     * animation. A what of 1 carries data, read with arg1 as action type and arg2 as data type; a
     * what of -1 carries an AppException shown as a toast. On any other outcome, an empty adapter
     * marks the view with tag 4.
     */
    private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
        return new Handler() {
            public void handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (lv.getId() == R.id.fqg_product_slv) {
                    ((PullToRefreshListView) lv).onRefreshComplete();
                }
                if (msg.what == 1) {
                    handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
                    adapter.notifyDataSetChanged();
                    if (lv.getId() == R.id.fqg_bar_view) {
                        // Dots are rebuilt from the new ad count and the flipper is told its data
                        // changed, so the banner matches the refilled list.
                        initIndicator(fqgAdData.size());
                        flipper.changeData();
                    }
                } else {
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(CustomApplication.getInstance());
                    }
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                    }
                }
            }
        };
    }

    public void autoRefreshData(Long cacheDate, int datType) {
        Long currentDate = new Date().getTime();
        // A null cacheDate never reloads. For example, data cached 40 minutes ago gives 2,400,000
        // ms, which is at least 1,800,000, so products (type 1) or ads (type 6) are fetched again
        // with action 2. Because only action 1 results call this, each load triggers at most one
        // reload.
        if (cacheDate != null && (currentDate - cacheDate) >= 1800000L) {
            switch (datType) {
                case 6:
                    loadAdList(bannerHandler, 2);
                    break;
                case 1:
                    loadListData(productHandler, 2);
                    break;
            }
        }
    }

    private void handleLvData(int what, Object obj, int objtype, int actiontype) {

        // Action 1 is a first load and also checks cache age, while action 2 only replaces the
        // data. Object type 1 parses a product list and 6 an ad list; each list is cleared before
        // adding, so results never pile up, and any other code changes nothing.
        switch (actiontype) {
            case 1:
                switch (objtype) {
                    case 1:
                        FQGProductList listEntity = new FQGProductList((JSONObject) obj);
                        products.clear();//先清除原有数据
                        products.addAll(listEntity.getListData());
                        autoRefreshData(listEntity.getCacheDate(), 1);
                        break;
                    case 6:
                        AdList adListEntity = new AdList((JSONObject) obj);
                        fqgAdData.clear();
                        fqgAdData.addAll(adListEntity.getListData());
                        autoRefreshData(adListEntity.getCacheDate(), 6);
                        break;
                }
                break;

            case 2:
                switch (objtype) {
                    case 1:
                        FQGProductList listEntity = new FQGProductList((JSONObject) obj);
                        products.clear();//先清除原有数据
                        products.addAll(listEntity.getListData());
                        break;
                    case 6:
                        AdList adListEntity = new AdList((JSONObject) obj);
                        fqgAdData.clear();//先清除原有数据
                        fqgAdData.addAll(adListEntity.getListData());
                        break;
                }
                break;
        }
    }

    private void loadListData(Handler handler, int actionType) {
        // Each call replaces the dialog field, so a handler dismisses only the most recent dialog.
        dialog = MMAlert.loading(this.getActivity(), "加载中..");
        dialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        String url = URLs.FQG_PRODUCT_LIST;
        HttpDataHelper.get(handler, url, params, actionType, 1);
    }

    private void loadAdList(Handler handler, int actionType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike product loads, ad loads show no loading dialog; positionId is sent as a Long.
        params.put("positionId", Long.valueOf("3"));
        HttpDataHelper.get(handler, URLs.AD_LIST, params, actionType, 6);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
