/*
 * Lists the signed-in member's own flea-market products in a pull-to-refresh list and lets the
 * member toggle an item's marketable state, open its web page, or add a new one. Every load goes
 * through loadListData, which shows a loading dialog and requests a page of LOCAL_PRODUCT_ME with
 * an action code. The Handler built in getLvHandler receives the reply and dismisses the shared
 * dialog, and handleLvData applies the action to listData, which the adapter renders directly.
 * Code 1 is the first load, 2 replaces the list and resets paging, and 3 appends the next page.
 * initView must run before initData, because the handler captures the list view and adapter it
 * creates.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.MemberFleaMarKetAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.LocalProduct;
import com.xr.mobile.entity.LocalProductList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FleaMarketConfigActivity extends BaseActivity {

    /**
     * Shared by every request; each load or submit replaces it, and the list handler dismisses
     * whichever dialog is current.
     */
    private Dialog dialog;
    private PullToRefreshListView listView;
    /**
     * Handed to the adapter by reference, so handleLvData changes it in place and then notifies
     * the adapter rather than replacing it.
     */
    private List<LocalProduct> listData = new ArrayList<LocalProduct>();
    private MemberFleaMarKetAdapter adapter;
    private Handler dataHandler;
    /**
     * Last page merged into listData; action 2 resets it to 1 and each append (action 3)
     * increments it.
     */
    private int lvCurPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_config);
        setTitle("我的发布");
        initView();
        initData();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.local_product_slv);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MemberFleaMarKetAdapter(this);
        adapter.setList(listData);
        listView.setAdapter(adapter);

        // dataHandler is still null at this point, but these callbacks only fire after onCreate
        // has run initData and assigned it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Page 1 with action 2 discards the current rows and resets paging.
                loadListData(dataHandler, 1, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Asks for the page after the last one merged; e.g. with lvCurPage 2 it requests
                // page 3 with action 3.
                loadListData(dataHandler, lvCurPage + 1, 3);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes position 0
                final LocalProduct localProduct = listData.get(position - 1);
                MMAlert.showAlert(FleaMarketConfigActivity.this, "是否上架", getResources().getStringArray(R.array.is_marketable_item),
                        null, new MMAlert.OnAlertSelectId() {
                     @Override
                     public void onClick(int whichButton) {
                         // Index 0 toggles the marketable flag; index 1 opens the product's page
                         // in WebUtilsActivity at the API host plus /lp/view/ and the id.
                         if (whichButton == 0) {
                             edit_marketable(localProduct);
                         } else if (whichButton == 1) {
                             Intent intent = new Intent(FleaMarketConfigActivity.this, WebUtilsActivity.class);
                             String url =  URLs.URL_API_HOST + "/lp/view/" + localProduct.getId();
                             intent.putExtra("url", url);
                             startActivity(intent);
                         }

                     }
                 });
            }
        });
        rightButton.setText("新增");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FleaMarketConfigActivity.this, FleaMarketAddActivity.class);
                // Request code 1 is what onActivityResult checks to reload the list after an add.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Sends the inverse of the product's current marketable flag, so a listed item is unlisted and
     * vice versa; on success it reloads page 1 with action 2 so the rows show the server's new
     * state, which also resets paging.
     */
    public void edit_marketable(LocalProduct localProduct) {
        // Without a connection it only shows a toast and sends nothing.
        if(!HttpDataHelper.isNetworkConnected()){
            UIHelper.ToastMessage(this, "网络未连接");
        }else {
            Map params = new HashMap();
            params.put("id", localProduct.getId());
            if (localProduct.getIsMarketable()) {
                params.put("marketable", false);
            } else {
                params.put("marketable", true);
            }
            dialog = MMAlert.loading(this, "提交中..");
            HttpDataHelper.post(FleaMarketConfigActivity.this, dialog, URLs.LOCAL_PRODUCT_EDIT_MARKETABLE, params, new HttpCallBack() {
                @Override
                public void callback(JSONObject obj) {
                    loadListData(dataHandler, 1, 2);
                }

                @Override
                public void callback(String errorMsg) {

                }

                @Override
                public void callback(byte[] bytes) {

                }
            });
        }
    }

    /**
     * Creates the list handler once and loads page 1 with action 1 only while listData is empty,
     * so a repeat call does not reload rows already shown.
     */
    public void initData() {
        if (dataHandler == null) {
            dataHandler = getLvHandler(listView, adapter);
        }
        if (listData.isEmpty()) {
            loadListData(dataHandler, 1, 1);
        }
    }

    /**
     * A message with what 1 carries the JSON in obj and the action code in arg1 and is applied
     * through handleLvData; what -1 carries an AppException shown as a toast. The dialog and the
     * pull-to-refresh spinner are stopped first in every case, so a failed load leaves neither
     * showing.
     */
    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog != null)
                    dialog.dismiss();
                lv.onRefreshComplete();
                if (msg.what == 1) {
                    handleLvData(msg.what, msg.obj, msg.arg1);
                    adapter.notifyDataSetChanged();
                } else {
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(CustomApplication.getInstance());
                    }
                    if (adapter.getCount() == 0) {

                    }
                }
            }
        };
    }

    /**
     * Reloads page 1 with action 2 when the cache timestamp is at least 30 minutes (1,800,000 ms)
     * old; e.g. a cache written 40 minutes ago gives 2,400,000 ms and triggers a reload, while a
     * null timestamp never does.
     */
    public void autoRefreshData(Long cacheDate) {
        long currentDate = new Date().getTime();
        // 如果缓存超过半小时 则自动更新为网络数据
        if (cacheDate != null && (currentDate - cacheDate) >= 1000 * 60 * 30) {
            loadListData(dataHandler, 1, 2);
        }
    }

    /**
     * obj must be the JSONObject the handler received; actionType selects how the parsed page is
     * merged into listData.
     */
    private void handleLvData(int what, Object obj, int actionType) {
        switch (actionType) {
            case 1:
                LocalProductList listEntity = new LocalProductList((JSONObject) obj);
                listData.clear();
                listData.addAll(listEntity.getListData());
                // Only the initial load checks cache age; a refreshed list (action 2) is already
                // fresh.
                autoRefreshData(listEntity.getCacheDate());
                break;
            case 2:
                LocalProductList listTwoEntity = new LocalProductList((JSONObject) obj);
                listData.clear();
                listData.addAll(listTwoEntity.getListData());
                lvCurPage = 1;
                break;
            case 3:
                LocalProductList listThreeEntity = new LocalProductList((JSONObject) obj);
                // Appends only products whose id is not already in listData, compared with equals;
                // e.g. with ids A and B shown and a page of B and C, only C is added.
                if (listData.size() > 0) {
                    for (LocalProduct model : listThreeEntity.getListData()) {
                        boolean m = false;
                        for (LocalProduct data : listData) {
                            if (model.getId().equals(data.getId())) {
                                m = true;
                                break;
                            }
                        }
                        if (!m) listData.add(model);
                    }
                } else {
                    listData.addAll(listThreeEntity.getListData());
                }
                // The page counter advances even when every row was a duplicate, so the next
                // pull-up asks for the following page.
                lvCurPage++;
                break;
            default:
                break;
        }
    }

    /**
     * The action code travels with the request; handleLvData switches on msg.arg1 using the same
     * three codes.
     */
    private void loadListData(Handler handler, int curPage, int action) {
        dialog = MMAlert.loading(this, "加载中..");
        dialog.show();
        Map params = new HashMap();
        params.put("pageNum", curPage);
        HttpDataHelper.get(handler, URLs.LOCAL_PRODUCT_ME, params, action, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add leaves the list as it is; any other result for request 1 reloads page 1,
        // replacing the rows.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) {
            loadListData(dataHandler, 1, 2);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
