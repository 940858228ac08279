/*
 * Shows a paged list of local products for sale in a pull-to-refresh list that loads in both
 * directions. Every load goes through loadListData, which shows a loading dialog and sends a GET
 * with type and page number. The single Handler built in initData dismisses the dialog, ends the
 * refresh animation and, on success, passes the JSON to handleLvData with action 1 (first load), 2
 * (pull-down refresh) or 3 (next page). listData is shared with the adapter, so it is changed in
 * place and the adapter is then notified. Tapping a row opens the product page in a web view, and
 * the title button opens the management screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.FleaMarKetAdapter;
import com.xr.mobile.entity.LocalProduct;
import com.xr.mobile.entity.LocalProductList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 跳蚤市场
 */
public class FleaMarketActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private List<LocalProduct> listData = new ArrayList<LocalProduct>();
	private FleaMarKetAdapter adapter;
	private Dialog dialog;
	private Handler dataHandler;
	private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
	/**
	 * Last page merged into listData: reset to 1 on refresh and incremented only after a next-page
	 * load succeeds, so a failed pull-up retries the same page.
	 */
	private int lvCurPage = 1;
	/**
	 * Sent as the type query parameter on every list request; nothing in this class changes it.
	 */
	private int type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flea_market);
		setTitle("跳蚤市场");
		initView();
		initData();
	}

	public void initView(){
		listView = (PullToRefreshListView)findViewById(R.id.flea_mark_lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FleaMarKetAdapter(this);
		adapter.setList(listData);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Pull-down reloads page 1 and replaces the whole list (action 2).
				loadListData(dataHandler, 1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Pull-up asks for the page after lvCurPage; for example, after two successful
				// pages it requests page 3.
				loadListData(dataHandler, lvCurPage + 1, 3);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FleaMarketActivity.this, WebUtilsActivity.class);
                // position counts the header row the pull-to-refresh list adds, so row position 1
                // maps to listData index 0.
                String url = URLs.URL_API_HOST + "/lp/view/" + listData.get(position - 1).getId();
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		rightButton.setText("管理");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FleaMarketActivity.this, FleaMarketConfigActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	public void initData(){
		// The Handler is created once and reused, and the first load runs only while listData is
		// still empty.
		if (dataHandler == null) {
			dataHandler = getLvHandler(listView, adapter);
		}
		if (listData.isEmpty()) {
			loadListData(dataHandler, 1, 1);
		}
	}
	private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter) {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The refresh animation is stopped for every outcome so a failed load does not
				// leave the spinner showing.
				lv.onRefreshComplete();
				if (msg.what == 1) {
					// handleLvData takes arg1 as the action code that loadListData sent with the
					// request.
					handleLvData(msg.what, msg.obj, msg.arg1);
					adapter.notifyDataSetChanged();
				} else {
					if (msg.what == -1) {
						((AppException) msg.obj).makeToast(FleaMarketActivity.this);
					}
					if (adapter.getCount() == 0) {
					}
				}
			}
		};
	}
	public void autoRefreshData(Long cacheDate) {
		final Long now = new Date().getTime();
		if (cacheDate == null) {
			return;
		}
		// 1800000 ms is 30 minutes: data cached 45 minutes ago triggers a page-1 refresh, while
		// data cached 10 minutes ago is kept.
		if (now - cacheDate >= 1800000) {
			loadListData(dataHandler, 1, 2);
		}
	}

	/**
	 * 处理列表数据：1 初始化，2 刷新，3 加载下一页
	 * @param what
	 * @param obj
	 * @param actiontype
	 */
	private void handleLvData(int what, Object obj, int actiontype) {
		switch (actiontype) {
			case 1: {
				LocalProductList listEntity = new LocalProductList((JSONObject)obj);
				listData.clear();
				listData.addAll(listEntity.getListData());
				// Only the first load checks cache age, and a null cache date leads to no refresh.
				autoRefreshData(listEntity.getCacheDate());
				break;
			}
			case 2: {
				LocalProductList listEntity = new LocalProductList((JSONObject)obj);
				listData.clear();
				listData.addAll(listEntity.getListData());
				lvCurPage = 1;
				break;
			}
			case 3: {
				LocalProductList listEntity = new LocalProductList((JSONObject)obj);
				// An incoming item is appended only if no existing item has the same id, so
				// overlapping pages add no duplicate rows; each incoming item costs a linear scan
				// of listData.
				if (listData.size() > 0) {
					for (LocalProduct bean : listEntity.getListData()) {
						boolean b = false;
						for (LocalProduct tbean : listData) {
							if (bean.getId().equals(tbean.getId())) {
								b = true;
								break;
							}
						}
						if (!b) {
							listData.add(bean);
						}
					}
				} else {
					listData.addAll(listEntity.getListData());
				}
				// The counter advances even when every item on the page was a duplicate.
				lvCurPage++;
				break;
			}
		}
	}

	/**
	 * 加载listview数据
	 * @param handler
	 * @param pageIndex
	 * @param action
	 */
	private void loadListData(final Handler handler, final int pageIndex, final int action) {
		dialog = MMAlert.loading(this, "加载中..");
		dialog.show();
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("pageNum", pageIndex);
		HttpDataHelper.get(handler, URLs.LOCAL_PRODUCT_LIST, params, action, 1);
	}
}
