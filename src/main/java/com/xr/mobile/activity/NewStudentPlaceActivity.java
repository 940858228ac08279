/*
 * Shows a rotating ad banner above a four-item grid of new-student features. onCreate calls
 * initView, which wires the banner flipper and the grid clicks. It then calls initData, which
 * creates the banner Handler, requests the ad list if none is held, and fills the grid titles.
 * HTTP replies arrive at that Handler. On success it replaces adData, refreshes the adapter,
 * rebuilds the indicator dots and tells the flipper to reload. A cached list older than 30 minutes
 * triggers one more fetch.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.activity.adapter.NewStudentGridAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.widget.Flipper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewStudentPlaceActivity extends BaseActivity {

	private GridView gridView;
	private NewStudentGridAdapter adapter;
	private Flipper flipper;
	private BannerViewAdapter bannerAdapter;
	private LinearLayout indicatorContainer;
	private Handler bannerHandler;
	/**
	 * Backing list for the banner; handleLvData clears and refills it, and its size sets the
	 * indicator count.
	 */
	private List<Ad> adData = new ArrayList<Ad>();
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_student_place);
		setTitle("新生园地");
		initView();
		initData();
	}

	private void initView() {
		bindBannerData();
		gridView = (GridView) findViewById(R.id.new_student_gridView);
		adapter = new NewStudentGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Read on every click, so positions 0 and 2 build their page URL with the current
				// university id.
				Long uid = CustomApplication.getInstance().getMemberInfo()
						.getUniversityId();
				// Positions follow the title order set in initData (introduction, clubs, map,
				// fellows); any other position does nothing.
				switch (position) {
				case 0:
					intent=new Intent(NewStudentPlaceActivity.this,WebUtilsActivity.class);
					String url=URLs.URL_API_HOST2 + "/university/info?uid="+uid;
					intent.putExtra("url", url);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(NewStudentPlaceActivity.this,
							UniversityClubActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent=new Intent(NewStudentPlaceActivity.this,WebUtilsActivity.class);
					String url2=URLs.URL_API_HOST2 + "/university/map?uid="+uid;
					intent.putExtra("url", url2);
					startActivity(intent);
					break;
				case 3:
					intent=new Intent(NewStudentPlaceActivity.this, FellowActivity.class);
					startActivity(intent);
					break;
				}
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
			// Enables only the dot whose index matches the page shown, e.g. index 2 of 4 leaves
			// dots 0, 1 and 3 disabled.
			public void onFlip(int index) {
				// 动态改变指示器
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					View v = indicatorContainer.getChildAt(i);
					if (index == i) {
						v.setEnabled(true);
					} else {
						v.setEnabled(false);
					}
				}
			}
		});
		// At 5000 ms, pages change every 5 seconds until initIndicator stops flipping for a list
		// of one or no ads.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
	}

	private void initIndicator(int count) {
		// With zero or one ad there is nothing to rotate, so flipping stops and no dots are shown.
		if (count <= 1) {
			flipper.stopFlipping();
			indicatorContainer.removeAllViews();
		} else {
			indicatorContainer.removeAllViews();
			LayoutInflater inflate = LayoutInflater.from(this);
			// For a count of 3, three dots are added disabled, and then dot 0 is enabled to match
			// the first page.
			for (int i = 0; i < count; i++) {
				View v = inflate.inflate(R.layout.indicator, null);
				v.setEnabled(false);
				indicatorContainer.addView(v);
			}
			indicatorContainer.getChildAt(0).setEnabled(true);
		}
	}

	private void initData() {
		// 获取栏目头条资源
		if (bannerHandler == null) {
			// Created after bindBannerData has assigned flipper and bannerAdapter, which this
			// Handler captures.
			bannerHandler = getLvHandler(flipper, bannerAdapter);
		}
		if (adData.isEmpty()) {
			// Action 1 marks the first load; only action 1 makes handleLvData check the cache age.
			loadAdList(bannerHandler, 1);
		}
		String[] titles = { "学校简介", "社团", "校园地图", "找老乡" };
		adapter.setData(titles);
		adapter.notifyDataSetChanged();
	}

	private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					adapter.notifyDataSetChanged();
					// True for the banner flipper, so the dots are rebuilt with the new list size
					// before changeData.
					if (lv.getId() == R.id.activity_bar_view) {
						initIndicator(adData.size());
						flipper.changeData();
					}
				} else {
					// A what of -1 carries an AppException to toast; for any non-success reply, an
					// empty adapter gets tag 4.
					if (msg.what == -1) {
						// 无数据、有异常
						((AppException) msg.obj)
								.makeToast(CustomApplication.getInstance());
					}
					if (adapter.getCount() == 0) {
						lv.setTag(4);
					}
				}
			}
		};
	}

	/**
	 * 处理栏目资源数据
	 * 
	 * @param what
	 *            运行代码
	 * @param obj
	 *            数据载体
	 * @param objtype
	 *            数据类型
	 * @param actiontype
	 *            返回数据是否在重新加载
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		// actiontype is msg.arg1. Case 1 replaces the list and may start a refresh; case 2 only
		// replaces it, so a refresh never schedules another.
		switch (actiontype) {
		case 1:
			AdList listEntityTwo = new AdList((JSONObject) obj);
			adData.clear();
			adData.addAll(listEntityTwo.getListData());
			autoRefreshData(listEntityTwo.getCacheDate(), 8);
			break;
		case 2:
			AdList listEntity = new AdList((JSONObject) obj);
			adData.clear();
			adData.addAll(listEntity.getListData());
			break;
		default:
			break;
		}

	}

	/**
	 * 自动刷新数据
	 * 
	 * @param cacheDate
	 * @param datatype
	 */
	public void autoRefreshData(Long cacheDate, int datatype) {
		Long now = new Date().getTime();
		// 30 * 60 * 1000 = 1,800,000 ms; a cache date 40 minutes old (2,400,000 ms) reloads with
		// action 2, while a null date never reloads.
		if (cacheDate != null && now - cacheDate >= 30 * 60 * 1000) {
			loadAdList(bannerHandler, 2);
		}
	}

	/**
	 * 栏目轮播数据
	 * 
	 * @param handler
	 * @param action
	 */
	private void loadAdList(Handler handler, final int action) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks for ads at position 5; the action, 1 or 2, matches the cases handleLvData reads
		// from msg.arg1.
		params.put("positionId", Long.valueOf("5"));
		HttpDataHelper.get(handler, URLs.URL_API_HOST2 + "/ad/list", params, action,
				8);
	}
}
