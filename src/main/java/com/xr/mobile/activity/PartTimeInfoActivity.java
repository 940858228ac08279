/*
 * Shows a pull-to-refresh list of part-time job entries under a rotating ad banner, and each entry
 * opens its detail page in a web view. Both the list and the banner are filled through
 * HttpDataHelper.get, whose replies reach handlers built by getLvHandler. That handler passes the
 * payload to handleLvData, which merges it into listData or adData by action and data type, and
 * then refreshes the adapter. initData builds the handlers from the views and adapters, which is
 * why onCreate calls initView first. One loading dialog field is dismissed by whichever handler
 * answers.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.activity.adapter.PartTimeAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.PartTime;
import com.xr.mobile.entity.PartTimeList;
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

public class PartTimeInfoActivity extends BaseActivity {

	private Dialog dialog;
	private PullToRefreshListView listView;
	private PartTimeAdapter adapter;
	/**
	 * The adapter is given this same list, so handleLvData edits it in place and the handler only
	 * needs to call notifyDataSetChanged.
	 */
	private List<PartTime> listData = new ArrayList<PartTime>();
	private Handler dataHandler;
	/**
	 * Last page merged into listData. A refresh resets it to 1 and each load-more reply advances
	 * it, so the next pull-up asks for lvCurPage + 1.
	 */
	private int lvCurPage = 1;
	private BannerViewAdapter bannerAdapter;
	private List<Ad> adData = new ArrayList<Ad>();
	private Flipper flipper;
	private LinearLayout indicatorContainer;
	private Handler bannerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_time_info);
		setTitle("勤工俭学");
		initView();
		initData();
	}

	public void initView() {
		// 头部banner
		bindBannerData();
		// 下拉刷新
		listView = (PullToRefreshListView) findViewById(R.id.part_time_lv);
		// 设置可上拉、下拉刷新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PartTimeAdapter(this);
		adapter.setList(listData);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down requests page 1 with action 2, which replaces the list and resets
				// lvCurPage.
				loadListData(dataHandler, 1,
						2);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the page after the last merged one with action 3, which appends
				// only jobs whose ids are not already held.
				loadListData(dataHandler, lvCurPage + 1,
						3);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(PartTimeInfoActivity.this,
						WebUtilsActivity.class);
				// Item positions in the refreshable list are offset by one from listData, so
				// position 1 maps to index 0.
				String url = URLs.URL_API_HOST + "/partTime/view/" + listData.get(position-1).getId();
				intent.putExtra("url", url);
				startActivity(intent);

			}

		});
	}

	public void bindBannerData() {
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_activity_indicator_container);
		flipper = (Flipper) findViewById(R.id.activity_bar_view);
		bannerAdapter = new BannerViewAdapter(this);

		bannerAdapter.setData(adData);
		flipper.setAdapter(bannerAdapter);
		flipper.setOnFlipListener(new Flipper.OnFlipListener() {

			@Override
			public void onFlip(int current) {
				// Only the indicator whose index matches the page the flipper just showed is
				// enabled; all others are disabled.
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					View child = indicatorContainer.getChildAt(i);
					if (current == i) {
						child.setEnabled(true);
					} else {
						child.setEnabled(false);
					}
				}
			}
		});
		// Advances the banner every 5000 ms; initIndicator stops it again when there is at most
		// one ad.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
	}

	/**
	 * Rebuilds the dot row for size ads. With 0 or 1 ad flipping stops and the dots are removed.
	 * Otherwise size dots are inflated disabled and the first is enabled to match the first page.
	 */
	private void initIndicator(int size) {
		if (size <= 1) {
			// 隐藏自动滚动
			flipper.stopFlipping();
			indicatorContainer.removeAllViews();
		} else {
			indicatorContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < size; i++) {
				View indicator = inflater.inflate(R.layout.indicator, null);
				indicator.setEnabled(false);
				indicatorContainer.addView(indicator);
			}
			indicatorContainer.getChildAt(0).setEnabled(true);
		}
	}

	/**
	 * A request is sent only when the matching data is empty, and each handler is made only once,
	 * so a second call does not reload data already held.
	 */
	public void initData() {
		if (bannerHandler == null) {
			bannerHandler = this.getLvHandler(flipper, bannerAdapter);
		}
		if (adData.isEmpty()) {
			loadAdList(bannerHandler, 1);
		}
		if (dataHandler == null) {
			dataHandler = this.getLvHandler(listView, adapter);
		}
		if (listData.isEmpty()) {
			loadListData(dataHandler, 1,
					1);
		}

	}

	/**
	 * Builds a reply handler for either the job list or the banner and tells them apart by view
	 * id. It is created on the thread running onCreate, so handleMessage runs there and may touch
	 * views. A what of 1 means success with a JSON payload, arg1 carries the action and arg2 the
	 * data type, and a what of -1 carries an AppException shown as a toast.
	 */
	private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The pull-to-refresh spinner is ended for every reply, success or not.
				if (lv.getId() == R.id.part_time_lv) {
					((PullToRefreshListView) lv).onRefreshComplete();
				}

				if (msg.what == 1) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);

					adapter.notifyDataSetChanged();
					// Banner replies also rebuild the indicators for the new ad count and let the
					// flipper reload its pages.
					if (lv.getId() == R.id.activity_bar_view) {
						initIndicator(adData.size());
						flipper.changeData();
					}
				} else {
					if (msg.what == -1) {
						((AppException) msg.obj)
								.makeToast(CustomApplication.getInstance());
					}
					// After a failed reply, if nothing is shown, the view is tagged with 4.
					if (adapter.getCount() == 0) {
						lv.setTag(4);
					}
				}

			}
		};
	}

	/**
	 * Refetches data whose cache timestamp is at least 1800000 ms (30 minutes) old. Type 7 reloads
	 * page 1 of the list and type 8 reloads the banner, both with action 2. A cacheDate 2000000 ms
	 * in the past triggers a reload; a null cacheDate never does.
	 */
	public void autoRefreshData(Long cacheDate, int dataType) {
		Long currentDate = new Date().getTime();
		if (cacheDate != null
				&& (currentDate - cacheDate >= 1800000L)) {// 缓存数据已经过期
			switch (dataType) {
			case 7:
				loadListData(dataHandler, 1,
						2);
				break;
			case 8:
				loadAdList(bannerHandler, 2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Merges a reply by action. Actions 1 (first load) and 2 (refresh) replace the list or banner;
	 * 1 also checks cache age and 2 also resets lvCurPage. Action 3 (load more) appends jobs whose
	 * id is not already held and advances lvCurPage. Type 7 is the job list and type 8 is the
	 * banner.
	 */
	private void handleLvData(int what, Object obj, int objtype,
			int actiontype) {

		switch (actiontype) {
		case 1:
			switch (objtype) {
			case 7:
				PartTimeList listEntity = new PartTimeList(
						(JSONObject) obj);
				listData.clear();
				listData.addAll(listEntity.getListData());
				// Only first-load replies check cache age here; refresh replies (action 2) do not
				// check it again.
				autoRefreshData(listEntity.getCacheDate(),
						7);
				break;
			case 8:
				AdList listEntityTwo = new AdList((JSONObject) obj);
				adData.clear();
				adData.addAll(listEntityTwo.getListData());
				autoRefreshData(listEntityTwo.getCacheDate(),
						8);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (objtype) {
			case 7:
				PartTimeList listTwoEntity = new PartTimeList(
						(JSONObject) obj);
				listData.clear();
				listData.addAll(listTwoEntity.getListData());
				lvCurPage = 1;
				break;
			case 8:
				AdList listEntityTwo = new AdList((JSONObject) obj);
				adData.clear();
				adData.addAll(listEntityTwo.getListData());
				break;
			default:
				break;
			}
			break;
		case 3:
			PartTimeList listThreeEntity = new PartTimeList(
					(JSONObject) obj);
			// A new job is kept only if no held job has an equal id; when the list is empty the
			// whole page is taken.
			if (listData.size() > 0) {
				for (PartTime partTime : listThreeEntity
						.getListData()) {
					boolean b = false;
					for (PartTime ar : listData) {
						if (partTime.getId().equals(ar.getId())) {
							b = true;
							break;
						}
					}
					if (!b)
						listData.add(partTime);
				}
			} else {
				listData.addAll(listThreeEntity.getListData());
			}
			// The page counter advances even when every job on the page was already held.
			lvCurPage++;
			break;
		default:
			break;
		}
	}

	private void loadListData(final Handler handler, final int pageNum,
			final int action) {
		// The dialog is kept in a field so whichever handler replies can dismiss it.
		dialog = MMAlert.loading(this, "加载中..");
		dialog.show();

		Map<String, Object> params = new HashMap<>();
		params.put("pageNum", pageNum);
		// Data type 7 and the action travel with the request so the handler can route the reply
		// through handleLvData.
		HttpDataHelper
				.get(handler,
						URLs.PART_TIME_LIST,
						params, action,
						7);
	}

	private void loadAdList(final Handler handler, final int action) {
		Map<String, Object> params = new HashMap<>();
		params.put("positionId", Long.valueOf("6"));
		// Data type 8 marks this as a banner request for handleLvData.
		HttpDataHelper.get(handler,
				URLs.AD_LIST, params,
				action,
				8);
	}
}
