/*
 * Paged club list with pull-down refresh and pull-up load-more. loadListData shows a loading
 * dialog and hands the request to HttpDataHelper with the shared Handler and an action code. The
 * Handler closes the dialog and ends the refresh animation. On success (what 1) it lets
 * handleLvData update listData according to msg.arg1, then tells the adapter to redraw. Tapping a
 * row opens that club's page in WebUtilsActivity.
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
import com.xr.mobile.activity.adapter.UniversityClubAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.UniversityClub;
import com.xr.mobile.entity.UniversityClubList;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *@describle:社团信息
 */
public class UniversityClubActivity extends BaseActivity {
	
	private UniversityClubAdapter adapter;
	private Dialog dialog;
	private Handler handler;
	private PullToRefreshListView listView;
	/**
	 * Given to the adapter through setList, so handleLvData edits this list in place and
	 * notifyDataSetChanged shows the change.
	 */
	private List<UniversityClub> listData = new ArrayList<UniversityClub>();
	private int lvCurPage = 1;			//列表当前加载数据页码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_university_club);
		this.setTitle("社团信息");
		
		initView();
		initData();
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		listView = (PullToRefreshListView)findViewById(R.id.ul_slv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UniversityClubAdapter(this);
		adapter.setList(listData);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadListData(handler, 1, 2);
			}
			//加载更多
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page after lvCurPage. The counter advances only when that page
				// arrives, in action 3.
				loadListData(handler, lvCurPage +1, 3);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				Intent intent = new Intent(UniversityClubActivity.this, WebUtilsActivity.class);
				// 列表头部占一个位置，故下标减一
				String url = URLs.URL_API_HOST + "/universityClub/viewHtml/" + listData.get(index -1).getId();
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Built after initView because the refresh listener reads this field when the user pulls.
		if(handler == null) {
			handler = getLvHandler(listView, adapter);
		}
		// Only the first load happens here. A non-empty list is left for the user to refresh.
		if(listData.isEmpty()) {
			loadListData(handler,1,2);
		}
	}
	
	/**
	 * 获取社团列表Handler
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,final BaseAdapter adapter) { 
		return new Handler() {
			public void handleMessage(Message msg) {
				//关闭加载框
				if(dialog != null) {
					dialog.dismiss();
				}
				
				lv.onRefreshComplete();
				// Any other code leaves listData unchanged and only reports the error.
				if(msg.what == 1) {
					handleLvData(msg.what, msg.obj, msg.arg1);
					adapter.notifyDataSetChanged();
				} else {
					if(msg.what == -1) {
						((AppException)msg.obj).makeToast(CustomApplication.getInstance());
					}
					if(adapter.getCount() == 0) {
						lv.setTag(4);
						if(msg.what == 0) {
							// what -1 carries an AppException, already shown above
							UIHelper.ToastMessage(UniversityClubActivity.this,(String)msg.obj);
						}
					}
				}
			}
		};
	}
	
	/**
	 * 自动刷新数据，缓存超过30分钟时重新加载
	 */
	public void autoRefreshData(Long cacheDate) {
		Long currentDate = new Date().getTime();
		 // 1800000 ms is 30 minutes. A cache stamped 31 minutes ago gives 1860000, which triggers
		 // a fresh page-1 load with action 2. A null cache date never reloads.
		 if(cacheDate != null && ((currentDate - cacheDate) >= 1800000L) ) {
			 loadListData(handler,1,2);
		 }
	}
	
	/**
	 * 列表数据处理
	 */
	private void handleLvData(int what ,Object obj,int actionType){
		// Actions 1 and 2 both replace the list with page 1 and reset lvCurPage. Only action 1
		// checks the cache age, and the reload it triggers uses action 2, so one refresh cannot
		// chain another.
		switch(actionType) {
			case 1 : {
				UniversityClubList listEntity = new UniversityClubList((JSONObject)obj);
				listData.clear();
				listData.addAll(listEntity.getListData());
				autoRefreshData(listEntity.getCacheDate());
				lvCurPage = 1;
			}
			break;
			case 2 : {
				UniversityClubList listTwoEntity = new UniversityClubList((JSONObject)obj);
				listData.clear();
				listData.addAll(listTwoEntity.getListData());
				lvCurPage = 1;
			}
			break;
			case 3: {
				//上拉加载更多
				UniversityClubList listThreeEntity = new UniversityClubList((JSONObject)obj);
				// Load-more skips items whose id is already listed, so overlapping pages do not
				// duplicate rows. For example, if listData holds ids 1 to 10 and the new page
				// holds 9 to 14, only 11 to 14 are appended.
				if(listData.size() >0){
					for(UniversityClub article : listThreeEntity.getListData()){
						boolean b = false;
						for(UniversityClub ar : listData){
							//id相同
							if(article.getId().equals(ar.getId())){
								b = true;
								break;
							}
						}
						
						if(!b) {
							listData.add(article);
						}
					}
				}else {
					listData.addAll(listThreeEntity.getListData());
				}
				// The page counter advances even when every incoming item was a duplicate.
				lvCurPage++;
			}
			break;
			default: break;
		}
	}
	
	/**
	 * 上拉或下拉加载数据
	 * @param handler  异步操作Handler
	 * @param pageNum  页码
	 * @param action   区分刷新和加载
	 */
	private void loadListData(Handler handler, int pageNum, int action) {
		//显示加载框
		dialog = MMAlert.loading(this, "加载中..");
		dialog.show();
		//加载数据
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("isPublication", true);
		// A pageNum of 0 leaves the parameter out. The calls here pass 1 or lvCurPage + 1.
		if(pageNum != 0) {
			params.put("pageNum",pageNum);
		}
		
		HttpDataHelper.get(handler,URLs.UNIVERSITY_CLUB_LIST,params, action, 1);
	}	
	
}
