/*
 * Lists campus activities of one type in a pull-to-refresh list, keeping only those whose start
 * year matches MainActivity.currentYear, below a rotating ad banner. Both are filled
 * asynchronously: loadListData and loadAdList call HttpDataHelper. The Handler from getLvHandler
 * receives each reply and passes it to handleLvData with its load action (1 initial, 2 pull-down,
 * 3 pull-up) and data type (7 activities, 8 ads), then refreshes the adapter. listData holds every
 * fetched activity and newListData the filtered subset the adapter shows, so they are rebuilt
 * together. initView must run before initData because the handlers capture the views and adapters
 * it creates.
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
import com.xr.mobile.activity.adapter.CampusActionAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.entity.CampusActionList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 【校园活动】
 */
public class CampusActionsActivity extends BaseActivity {

	private Dialog dialog;
	private PullToRefreshListView listView;
	private CampusActionAdapter adapter;
	private Handler dataHandler;//数据加载Handler
	/**
	 * All activities fetched so far, merged across pages; the adapter never reads it directly.
	 */
	private List<CampusAction> listData = new ArrayList<CampusAction>();
	/**
	 * Backs the adapter and item clicks; getNewList only appends to it, so callers clear it first
	 * to avoid duplicates.
	 */
	List<CampusAction> newListData = new ArrayList<CampusAction>();
	/**
	 * Last page loaded successfully: pull-up requests the next one and advances this only on a
	 * reply, while pull-down resets it to 1.
	 */
	private int lvCurPage = 1;//当前页码
	private int type = 1; //活动类型
	DateFormat yearFormat = new SimpleDateFormat("yyyy");

	private LinearLayout indicatorContainer; //焦点视图层
	private Handler bannerHandler;//广告栏Handler
	private Flipper flipper; //广告轮播视图
	private BannerViewAdapter bannerAdapter;// 广告轮播适配器
	private List<Ad> adData = new ArrayList<Ad>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_action);
		setTitle("校园活动");
		initView();
		initData();
	}

	/**
	 * 创建新的list，存放每个item中的时间为同一年份的数据
	 */
	private void getNewList(){
		// Each item's start date is formatted as a four-digit year and compared as a string; when
		// called from initView, listData is still empty so nothing is added.
		for (int i =0; i< listData.size();i++) {
			if (yearFormat.format(listData.get(i).getStartDate()).equals(MainActivity.currentYear)) {
				newListData.add(listData.get(i));
			}
		}
	}


	/**
	 * 初始化组件
	 */
	public void initView() {
		bindBannerData();
		listView = (PullToRefreshListView) findViewById(R.id.campus_action_xListView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		getNewList();
		adapter = new CampusActionAdapter(this);
		// The adapter keeps this same list instance, so later changes to newListData appear after
		// notifyDataSetChanged.
		adapter.setList(newListData);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 as action 2, which replaces both lists; pull-up asks
				// for the page after lvCurPage as action 3, which merges.
				loadListData(dataHandler, 1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadListData(dataHandler, lvCurPage + 1, 3);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent intent = new Intent(CampusActionsActivity.this, CampusActionDetailActivity.class);
				// List positions are one higher than newListData indices, so position 1 opens
				// element 0.
				intent.putExtra("entity", newListData.get(position-1));
				startActivity(intent);

			}
		});
	}

	/**
	 * 绑定广告栏
	 */
	public void bindBannerData() {
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_activity_indicator_container);
		flipper = (Flipper) findViewById(R.id.activity_bar_view);
		bannerAdapter = new BannerViewAdapter(this);
		bannerAdapter.setData(adData);
		System.out.println("adData.size()--->" + adData.size());
		// adData is still empty at this point, so the indicator row is cleared; the handler
		// rebuilds it once ads arrive.
		if (adData.size() < 1)
			initIndicator(adData.size());

		flipper.setAdapter(bannerAdapter);
		flipper.setOnFlipListener(new Flipper.OnFlipListener() {

			@Override
			public void onFlip(int current) {
				// Enables only the indicator at the shown index; with four indicators and current
				// 2, the third is enabled and the rest disabled.
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					View child = indicatorContainer.getChildAt(i);
					if (current == i) {
						child.setEnabled(true);
						continue;
					}
					child.setEnabled(false);
				}
			}
		});
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
	}

	/**
	 * 初始化焦点视图
	 *
	 * @param size 焦点个数
	 */
	private void initIndicator(int size) {
		// With no ads the banner stops and shows no indicators; otherwise size indicators are
		// inflated disabled and the first is enabled, so index 0 always exists in that branch.
		if (size < 1) {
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
	 * 初始化数据
	 */
	public void initData() {
		if (bannerHandler == null) {
			// Each handler is created once and reused; a load is requested only when its data is
			// still empty.
			bannerHandler = getLvHandler(flipper, bannerAdapter);
		}
		if (adData.isEmpty()) {
			loadAdList(bannerHandler, 1);
		}

		if (dataHandler == null) {
			dataHandler = getLvHandler(listView, adapter);
		}
		if (newListData.isEmpty()) {
			loadListData(dataHandler, 1, 1);
		}
	}

	/**
	 * 创建Handler
	 *
	 * @param lv      列表或广告栏视图
	 * @param adapter 对应的适配器
	 * @return Handler
	 */
	private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply dismisses the loading dialog, and for the list it ends the refresh
				// animation, whether the load succeeded or not.
				if (dialog != null)
					dialog.dismiss();

				if (lv.getId() == R.id.campus_action_xListView)
					((PullToRefreshListView) lv).onRefreshComplete();//下拉刷新完成
				if (msg.what == 1) {
					// arg2 is read as the data type and arg1 as the load action, so a pull-up list
					// reply arrives as arg1 3, arg2 7.
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					adapter.notifyDataSetChanged();

					// For the banner, indicators are rebuilt to the new ad count before the
					// flipper is told its data changed.
					if (lv.getId() == R.id.activity_bar_view) {
						initIndicator(adData.size());
						flipper.changeData();//通知广告栏数据已变化

					}
				} else {
					if (msg.what == -1) {
						// 有异常--弹出错误消息
						((AppException) msg.obj).makeToast(CustomApplication.getInstance());
					}
					if (adapter.getCount() == 0) {
						lv.setTag(4);
					}
				}
			}
		};
	}

	/**
	 * 缓存超过30分钟时自动刷新数据
	 *
	 * @param cacheDate 缓存时间
	 * @param dataType  数据类型
	 */
	public void autoRefreshData(Long cacheDate, int dataType) {
		Long currentDate = new Date().getTime();
		// 30 * 1000 * 60 is 1,800,000 ms, so data cached 30 minutes or more is reloaded, and a
		// null cache date means no reload. The reload uses action 2, whose branch never calls this
		// method, so it cannot repeat.
		if (cacheDate != null && currentDate - cacheDate >= 30 * 1000 * 60) {
			switch (dataType) {
				case 7:
					loadListData(dataHandler, 1, 2);
					break;
				case 8:
					// 广告--滚动式，自动更新
					loadAdList(bannerHandler, 2);
					break;
			}
		}
	}

	/**
	 * 处理加载返回的数据
	 *
	 * @param what       消息类型
	 * @param obj        返回的JSON数据
	 * @param objType    数据类型
	 * @param actionType 加载动作
	 */
	private void handleLvData(int what, Object obj, int objType, int actionType) {
		switch (actionType) {
			case 1://初始化加载
				switch (objType) {
					case 7://【活动列表】

						CampusActionList listEntity = new CampusActionList((JSONObject) obj);
						listData.clear();
						newListData.clear();
						listData.addAll(listEntity.getListData());
						getNewList();
						if(!newListData.isEmpty()){
							autoRefreshData(listEntity.getCacheDate(), 7);
						}else{
							// When no activity falls in the current year, pull-to-refresh and its
							// overscroll are turned off for this list.
							listView.setPullToRefreshEnabled(false);
							listView.setPullToRefreshOverScrollEnabled(false);
						}
						break;
					case 8://广告
						AdList listEntityTwo = new AdList((JSONObject) obj);
						adData.clear();
						adData.addAll(listEntityTwo.getListData());
						autoRefreshData(listEntityTwo.getCacheDate(), 8);

						break;
				}
				break;
			case 2://下拉刷新时触发的事件
				switch (objType) {
					case 7:
						CampusActionList listTwoEntity = new CampusActionList((JSONObject) obj);
						listData.clear();
						newListData.clear();
						listData.addAll(listTwoEntity.getListData());
						getNewList();
						// A pull-down starts paging again from the first page.
						lvCurPage = 1;
						break;
					case 8:
						AdList listEntityTwo = new AdList((JSONObject) obj);
						adData.clear();
						adData.addAll(listEntityTwo.getListData());

						break;
				}
				break;
			// Action 3 always parses an activity list, since only loadListData requests it.
			case 3://上拉加载更多时触发的事件
				CampusActionList listThreeEntity;
				listThreeEntity = new CampusActionList((JSONObject) obj);
				// Merges by id so overlapping pages add nothing twice; existing ids 1,2,3 and
				// fetched 3,4 leave 1,2,3,4.
				if (listData.size() > 0) {
					for (CampusAction campusActionnew : listThreeEntity.getListData()) {
						boolean isTrue = false;
						for (CampusAction campusAction : listData) {
							if (campusActionnew.getId().equals(campusAction.getId())) {
								isTrue = true;
								break;
							}
						}
						if (!isTrue)
							listData.add(campusActionnew);
					}
				} else {
					listData.addAll(listThreeEntity.getListData());
				}

				newListData.clear();
				getNewList();
				// Advances even when every fetched item was a duplicate, so the next pull-up asks
				// for the following page.
				lvCurPage++;
				break;
		}
	}


	/**
	 * 线程加载数据列表
	 *
	 * @param handler   Handler
	 * @param pageIndex int
	 * @param action    int
	 */
	private void loadListData(Handler handler, int pageIndex, int action) {
		// Each list request shows a loading dialog that the handler dismisses on its reply.
		dialog = MMAlert.loading(this, "加载中..");
		dialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("pageNum", pageIndex);
		HttpDataHelper.get(handler, URLs.CAMPUS_ACTION_LIST, params,
				action, 7);

	}
	/**
	 * 线程加载广告
	 *
	 * @param handler Handler
	 * @param action  int
	 */
	private void loadAdList(Handler handler, int action) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The position id is sent as a Long value.
		params.put("positionId", Long.valueOf("4"));
		HttpDataHelper.get(handler, URLs.AD_LIST, params,
				action, 8);
	}

}
