/*
 * Runs a campus-deals screen with an auto-flipping ad banner above a paged product list that
 * supports pull-down refresh and pull-up load-more. Both feeds are requested with
 * HttpDataHelper.get and answered on Handlers built by getLvHandler. Each handler reads what as
 * the outcome, arg1 as the load action and arg2 as the data type (1 products, 3 ads), and passes
 * them to handleLvData. handleLvData rewrites adData or articleData in place, and the adapter is
 * notified afterwards. initView must run before initData, because the handlers capture the views
 * and adapters that initView creates.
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
import com.xr.mobile.activity.adapter.ProductAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.Product;
import com.xr.mobile.entity.ProductList;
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

public class CampusPreferentialActivity extends BaseActivity {

	private Dialog dialog;
	/**
	 * Ad list handed to the banner adapter; handleLvData only clears and refills it, never
	 * replaces the reference.
	 */
	private List<Ad> adData = new ArrayList<Ad>();
	/**
	 * Product rows handed to the product adapter; they are only cleared and refilled, or appended
	 * to, in place.
	 */
	private List<Product> articleData = new ArrayList<Product>();
	
	private BannerViewAdapter bannerAdapter;
	private ProductAdapter productAdapter;
	private LinearLayout indicatorContainer;
	private Flipper flipper;
	private PullToRefreshListView newsView;
	private Handler bannerHandler,lvArticleInHandler;
	/**
	 * Last product page merged into articleData; a refresh sets it to 1 and each handled load-more
	 * reply raises it, so a pull-up asks for lvCurPage + 1.
	 */
	private int lvCurPage = 1;//当前页为1（为第一页）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_preferential);
		setTitle("校园特惠");
		initView();
		initData();

	   // The title bar's right button opens the member order list in WebUtilsActivity with sharing
	   // turned off.
	   rightButton.setText("我的订单");
	   rightButton.setVisibility(View.VISIBLE);
	   rightButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	           Intent intent=new Intent(CampusPreferentialActivity.this, WebUtilsActivity.class);
	           String url=URLs.URL_API_HOST + "/member/order/list";
	           intent.putExtra("url", url);
	           intent.putExtra("isShare", Boolean.FALSE);
	           startActivity(intent);
	       }
	   });

	}

	//初始化控件
    public void initView(){

        bindBannerData(); //绑定广告轮播数据

		newsView = (PullToRefreshListView) findViewById(R.id.lv_product);
		productAdapter = new ProductAdapter(CampusPreferentialActivity.this);
		productAdapter.setList(articleData);
		newsView.setAdapter(productAdapter);
		newsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(CampusPreferentialActivity.this, WebUtilsActivity.class);
				// Click positions are one greater than the articleData index here, so position 1
				// opens the first product.
				String url=URLs.URL_API_HOST + "/product/view/"+articleData.get(position-1).getId();
				intent.putExtra("url", url);
				intent.putExtra("isShare", Boolean.FALSE);
				startActivity(intent);
			}
		});
		//刷新数据
		newsView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always asks for page 1 with action 2, which clears and replaces the
				// list and sets lvCurPage back to 1.
				loadArticleListData(lvArticleInHandler, 1, 2); //2 代表刷新第一页数据
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page counter only advances when the reply is handled, so a second pull-up
				// before then requests the same page again; handleLvData filters the repeats by
				// id.
				loadArticleListData(lvArticleInHandler,lvCurPage+1, 3); //3 代表加载更多
			}
		});
    }

    //广告轮播数据绑定
    public void bindBannerData(){
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator_container);
		flipper = (Flipper) findViewById(R.id.home_bar_view);
		bannerAdapter = new BannerViewAdapter(CampusPreferentialActivity.this);
		bannerAdapter.setData(adData);
		flipper.setAdapter(bannerAdapter);
		flipper.setOnFlipListener(new Flipper.OnFlipListener() {
			@Override
			public void onFlip(int current) {
				// Enables only the dot whose index equals the page just shown, e.g. current 2 of 4
				// dots enables the third dot and disables the other three.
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

		// Pages advance every 3000 ms; initIndicator stops the flipping once the ads number one or
		// none.
		flipper.setFlipInterval(3000);
		flipper.startFlipping();
	}

	/*
	 * 初始化小圆点
	 */
	private void initIndicator(int size) {
		// With zero or one ad there is nothing to flip, so auto-flipping stops and no dots are
		// shown.
		if(size <= 1){
			flipper.stopFlipping();
			indicatorContainer.removeAllViews();
		}else{
			indicatorContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			// Builds one disabled dot per ad, then enables dot 0 so the indicator matches the
			// first page; e.g. 3 ads give 3 dots with the first lit.
			for (int i = 0; i < size; i++) {
				View indicator = inflater.inflate(R.layout.indicator, null);
				indicator.setEnabled(false); // 设置小点默认的状态
				indicatorContainer.addView(indicator);
			}
			indicatorContainer.getChildAt(0).setEnabled(true);
		}
	}


	//初始化加载页面数据
	public void initData() {
		// Handlers are created once and reused, and each load starts only while its list is still
		// empty, so a repeated initData call does not refetch what is already shown.
		if (bannerHandler == null) {
			bannerHandler = getLvHandler(flipper, bannerAdapter);
		}
		if (adData.isEmpty()) {
			loadAdList(bannerHandler, 1,3); //1：设置数据加载动作为初始加载  3：加载广告
		}
		
		if(lvArticleInHandler == null){
			lvArticleInHandler = getLvHandler(newsView, productAdapter);
		}
		if(articleData.isEmpty()){
			loadArticleListData(lvArticleInHandler, lvCurPage, 2); //2 代表加载第一页数据
		}
	}

	//缓存数据超过半小时则重新请求（实现自动刷新缓存数据）
	public void autoRefreshData(Long cacheDate,int dataType) {
		Long currentDate = (new Date()).getTime();
		// Reloads when the reply's cache time is at least 30 minutes old (30 × 60 × 1000 =
		// 1,800,000 ms); a null cacheDate never reloads. E.g. a cache time 31 minutes old triggers
		// a replacing reload of product page 1 or of the ads.
		if (cacheDate != null && ((currentDate - cacheDate) >= (30 * 60 * 1000))) {
			switch(dataType){
				case 1:loadArticleListData(lvArticleInHandler, 1, 2);break; //2 代表加载第一页数据
				case 3:loadAdList(bannerHandler, 2, 3);break; //2：设置数据加载动作为重新刷新  3：加载广告

				default: break;
			}
		}
	}

	// 创建处理列表数据的Handler
	private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Every reply, success or failure, dismisses the latest loading dialog and ends
				// the product list's refresh animation, so neither stays on screen after an error.
				if (dialog != null)
					dialog.dismiss();
				if(lv.getId() == R.id.lv_product){
					((PullToRefreshListView) lv).onRefreshComplete();
				}
				if (msg.what == 1) {
					// 处理数据
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					// 重新绑定数据
					adapter.notifyDataSetChanged();
					// 重绑相关其它组件
					if(lv.getId() == R.id.home_bar_view){
						// After the ads change, the dots are rebuilt for the new count and the
						// flipper is told that its data changed.
						initIndicator(adData.size());
						flipper.changeData();
					}
				} else {
					// A what of -1 carries an AppException whose message is toasted; other failure
					// codes only reach the empty check below.
					if (msg.what == -1) {
						((AppException) msg.obj).makeToast(CustomApplication.getInstance());
					}
					if (adapter.getCount() == 0) {
						// An empty adapter after an unsuccessful reply marks its view with tag 4.
						lv.setTag(4);
					}
				}
			}
		};
	}
	
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
        switch (actiontype) {
        	// Action 1 replaces the list and then checks the reply's cache age, which can start a
        	// second, replacing load through autoRefreshData.
        	case 1: //第一次加载(清空列表数据，然后addAll) || 第一次缓存过期加载数据
        		switch (objtype) {
        			case 1:
        				ProductList list1 = new ProductList((JSONObject) obj);
        				articleData.clear();
        				articleData.addAll(list1.getListData());
             			autoRefreshData(list1.getCacheDate(),1);
			         break;
			        case 3:
			            AdList list3 = new AdList((JSONObject) obj);
			            adData.clear();
			            adData.addAll(list3.getListData());
			            autoRefreshData(list3.getCacheDate(),3);
			        break;
        			default:break;
        		}
        	break;
		    case 2: // 刷新加载数据(清空list数据，然后addAll)
				switch (objtype) {
					case 1:
					    ProductList list1 = new ProductList((JSONObject) obj);
					    articleData.clear();
					    articleData.addAll(list1.getListData());
					    // A refresh restarts paging, so the next pull-up asks for page 2.
					    lvCurPage = 1;
					break;
					case 3:
					    AdList list3 = new AdList((JSONObject) obj);
					    adData.clear();
					    adData.addAll(list3.getListData());
					break;
					default:break;
				}
		    break;
		    case 3: // 更多加载数据(数据连表加载)
			    // Load-more replies are always parsed as products, whatever their data type.
			    ProductList list_3 = new ProductList((JSONObject) obj);
			    // An incoming product is appended only if no existing product has an equal id;
			    // e.g. existing ids 1,2 plus a page of 2,3 adds only 3. The page counter still
			    // rises when every item was a repeat.
			    if (articleData.size() > 0) {
					for (Product article1 : list_3.getListData()) {
						int j = 0;
						for (Product article2 : articleData) {
							if (article1.getId().equals(article2.getId())) {
								j++;
								break;
							}
						}
						if (j == 0) articleData.add(article1);
					}
			    } else {
			        articleData.addAll(list_3.getListData());
			    }
			    lvCurPage++; //当前页面+1
			 break;
		    default:break;
        }
	}

	//请求商品列表数据
	private void loadArticleListData(final Handler handler,final Integer pageNum, final int action) {
		// The dialog is kept in the field so the handler can dismiss it; a new load overwrites the
		// reference to any earlier one.
		dialog = MMAlert.loading(CampusPreferentialActivity.this, "加载中..");
		dialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum",pageNum);
		// The trailing 1 is the product data type that handleLvData matches in its objtype
		// branches.
		HttpDataHelper.get(handler, URLs.PRODUCT_LIST_TOP, params, action, 1);
	}


	//请求广告轮播数据
	private void loadAdList(final Handler handler, final int action, final int dataType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Ads are requested for a fixed position id and show no loading dialog; only the product
		// load shows one.
		params.put("positionId", Long.valueOf("2"));
		HttpDataHelper.get(handler, URLs.AD_LIST, params, action, dataType);
	}

}
