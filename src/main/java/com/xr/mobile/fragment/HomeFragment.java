/*
 * Builds the home screen: an auto-flipping ad banner with page dots, an eight-tile category grid,
 * two hot-activity slots, two product slots and two short article lists. onCreateView inflates the
 * layout, initView binds views, adapters and click handlers, then initData starts HTTP requests
 * through HttpDataHelper. Each response arrives as a Message on a Handler. Banner and article
 * responses share handlers from getLvHandler, which hand the payload to handleLvData. handleLvData
 * refills, in place, the lists the adapters already hold. initView must run before initData,
 * because the handlers and adapters built there read the views and adapters that initView stores
 * in fields.
 */
package com.xr.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.activity.ArticleListActivity;
import com.xr.mobile.activity.AssMainListActivity;
import com.xr.mobile.activity.CampusActionsActivity;
import com.xr.mobile.activity.CampusPreferentialActivity;
import com.xr.mobile.activity.CourseMainActivity;
import com.xr.mobile.activity.FleaMarketActivity;
import com.xr.mobile.activity.MatchWebUtilsActivity;
import com.xr.mobile.activity.NewStudentPlaceActivity;
import com.xr.mobile.activity.PartTimeInfoActivity;
import com.xr.mobile.activity.WebUtilsActivity;
import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.activity.adapter.HomeGridAdapter;
import com.xr.mobile.activity.adapter.HomeNewsAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.Article;
import com.xr.mobile.entity.ArticleList;
import com.xr.mobile.entity.HotActive;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.model.HomeCate;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;
import com.xr.mobile.widget.Flipper;
import com.xr.mobile.widget.ScollGridView;
import com.xr.mobile.widget.ScollListView;
import com.xr.mobile.widget.SlideShowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

	private ScollListView newsView;
	private ScollListView newsOutView;
	private ScollGridView gridView;
	private SlideShowView barView;
	private LinearLayout indicatorContainer;
	ImageView btn_activity_show;
	ImageView btn_tehui_show;

	private HomeGridAdapter gridAdapter;
	private BannerViewAdapter bannerAdapter;
	
	private HomeNewsAdapter gridNewsAdapter;
	
	private HomeNewsAdapter gridOutNewsAdapter;

	/**
	 * These four lists are the objects the adapters display; they are refilled with clear and
	 * addAll, never reassigned, so the references handed to the adapters in initView stay current.
	 */
	private List<HomeCate> cateList = new ArrayList<HomeCate>();
	private List<Ad> adData = new ArrayList<Ad>();
	private List<Article> articleData = new ArrayList<Article>();
	private List<Article> articleOutData = new ArrayList<Article>();
	/**
	 * These three handlers are created in initData; autoRefreshData passes them to the loaders, so
	 * it needs initData to have run first.
	 */
	private Handler bannerHandler;
	private Handler lvArticleInHandler;
	private Handler lvArticleOutHandler;
	private Flipper flipper;
	
	private TextView textView_actv_a;
	private TextView textView_actv_b;
	ImageView imageView_actv_a;
	ImageView imageView_actv_b;
	
	private TextView textView_pord_a;
	private TextView textView_pord_b;
	ImageView imageView_pord_a;
	ImageView imageView_pord_b;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_home, container, false);

		initView(view);

		// An exception from initData is printed and swallowed, so the inflated view is still
		// returned with whatever was bound before the failure.
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public void initView(View view) {
		// Binding the banner first sets flipper, bannerAdapter and indicatorContainer, which
		// initData and initIndicator use later.
		bindBannerData(view);

		TextView title = (TextView) view.findViewById(R.id.titleText);
		ImageView back = (ImageView) view.findViewById(R.id.titleBack);
		back.setVisibility(View.GONE);

		title.setText("首页");

		gridView = (ScollGridView) view.findViewById(R.id.home_gridView);
		gridView.setOnItemClickListener(new GridItemOnClickListener());
		gridAdapter = new HomeGridAdapter(getActivity());
		gridView.setAdapter(gridAdapter);
		
		textView_actv_a = (TextView) view.findViewById(R.id.textView_actv_a);
		textView_actv_b = (TextView) view.findViewById(R.id.textView_actv_b);
		imageView_actv_a = (ImageView) view.findViewById(R.id.imageView_actv_a);
		imageView_actv_b = (ImageView) view.findViewById(R.id.imageView_actv_b);
		textView_pord_a = (TextView) view.findViewById(R.id.textView_pord_a);
		textView_pord_b = (TextView) view.findViewById(R.id.textView_pord_b);
		imageView_pord_a = (ImageView) view.findViewById(R.id.imageView_pord_a);
		imageView_pord_b = (ImageView) view.findViewById(R.id.imageView_pord_b);
		
		btn_activity_show=(ImageView) view.findViewById(R.id.btn_activity_show);
		btn_activity_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AssMainListActivity.class);
				startActivity(intent);
			}
		});
		
		btn_tehui_show=(ImageView) view.findViewById(R.id.btn_tehui_show);
		btn_tehui_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CampusPreferentialActivity.class);
				startActivity(intent);
			}
		});

		newsView = (ScollListView) view.findViewById(R.id.home_campus_listView);
		gridNewsAdapter = new HomeNewsAdapter(getActivity());
		// The adapter gets the articleData list itself, so later updates in handleLvData show up
		// after notifyDataSetChanged without calling setList again.
		gridNewsAdapter.setList(articleData);
		newsView.setAdapter(gridNewsAdapter);
		
		newsOutView = (ScollListView) view.findViewById(R.id.home_out_listView);
		gridOutNewsAdapter = new HomeNewsAdapter(getActivity());
		gridOutNewsAdapter.setList(articleOutData);
		newsOutView.setAdapter(gridOutNewsAdapter);
		newsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
				// position indexes articleData directly, which works because the adapter shows
				// that same list in the same order.
				String url = URLs.URL_API_HOST + "/article/viewHtml/" + articleData.get(position).getId();
				intent.putExtra("url", url);
				intent.putExtra("image", articleData.get(position).getImg());
				intent.putExtra("pageTitle", articleData.get(position).getTitle());
				intent.putExtra("description", articleData.get(position).getDescription());
				System.out.println("---url---" + url);
				startActivity(intent);
			}
		});
		
		newsOutView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
				String url = URLs.URL_API_HOST + "/article/viewHtml/" + articleOutData.get(position).getId();
				intent.putExtra("url", url);
				intent.putExtra("image", articleOutData.get(position).getImg());
				intent.putExtra("pageTitle", articleOutData.get(position).getTitle());
				intent.putExtra("description", articleOutData.get(position).getDescription());
				startActivity(intent);
			}
		});

		// more1 opens the article list with flag 0, and more2 below uses flag 1.
		view.findViewById(R.id.more1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								ArticleListActivity.class);
						intent.putExtra("flag", 0);
						startActivity(intent);
					}
				});
		
		view.findViewById(R.id.more2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								ArticleListActivity.class);
						intent.putExtra("flag", 1);
						startActivity(intent);
					}
				});

	}

	public void bindBannerData(View view) {
		indicatorContainer = (LinearLayout) view
				.findViewById(R.id.ll_indicator_container);

		flipper = (Flipper) view.findViewById(R.id.home_bar_view);

		bannerAdapter = new BannerViewAdapter(getActivity());
		bannerAdapter.setData(adData);

		flipper.setAdapter(bannerAdapter);
		flipper.setOnFlipListener(new Flipper.OnFlipListener() {
			@Override
			public void onFlip(int position) {
				// Only the dot whose index equals the flipped page is enabled. For example,
				// position 2 with four dots enables child 2 and disables 0, 1 and 3.
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					View child = indicatorContainer.getChildAt(i);
					if (position == i) {
						child.setEnabled(true);
					} else {
						child.setEnabled(false);
					}
				}

			}

		});
		// Pages advance every 5000 ms, i.e. every five seconds.
		flipper.setFlipInterval(5000);
		flipper.startFlipping();
	}

	private void initIndicator(int count) {
		// With a count of zero the method returns before removeAllViews, so any existing dots are
		// left in place.
		if (count == 0)
			return;

		// Rebuilds one dot per ad, all disabled, then enables dot 0 to match the first banner
		// page.
		indicatorContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			View indicator = inflater.inflate(R.layout.indicator, null);
			indicator.setEnabled(false);
			indicatorContainer.addView(indicator);
		}

		indicatorContainer.getChildAt(0).setEnabled(true);
	}

	public void initData() {

		// The banner handler is tied to the flipper view; getLvHandler recognizes it by the
		// home_bar_view id and then rebuilds the dots.
		bannerHandler = getLvHandler(flipper, bannerAdapter);

		// Ads kept from an earlier load only need their dots rebuilt. Otherwise an initial load is
		// requested with action 1 and entity type 3.
		if (adData.isEmpty())
			loadAdList(bannerHandler, 1, 3);
		else
			initIndicator(adData.size());
		
		// msg.what 1 means obj holds a JSON string with a "list" array. Only entries 0 and 1 are
		// bound to the two activity slots; any further entries are parsed but not shown.
		Handler handleractivity = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					Gson gson=new Gson();
					JsonParser parser = new JsonParser();
					JsonObject jsonObj=parser.parse(msg.obj.toString()).getAsJsonObject();
					JsonArray array=jsonObj.getAsJsonArray("list");
					for (int i=0;i<array.size();i++) {
						JsonElement el=array.get(i);
						HotActive data=gson.fromJson(el, HotActive.class);
						if (i==0) {
							// The image loads only for a non-empty URL, but the name text is
							// always set.
							if (!data.getHot_img_url().isEmpty()) {
								Picasso.with(getActivity()).load(data.getHot_img_url()).into(imageView_actv_a);
							}
							textView_actv_a.setText(data.getHot_active_name());
							imageView_actv_a.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(data.getHot_urls().startsWith("http://")){
										Intent intent=new Intent(getContext(), MatchWebUtilsActivity.class);
										intent.putExtra("url", data.getHot_urls());
										getContext().startActivity(intent);
									}
									// "activity:<class name>" opens that activity directly
									if (data.getHot_urls().startsWith("activity:")) {
										try {
											// Takes the text between the first and second colon,
											// so "activity:com.a.B" gives "com.a.B". An unknown
											// class name throws, and the catch prints it.
											String activityName=data.getHot_urls().split(":")[1];
											Intent intent=new Intent(getContext(), Class.forName(activityName));
											// The extra carries the whole string, including the
											// "activity:" prefix.
											intent.putExtra("url", data.getHot_urls());
											getContext().startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
								}
							});
						}
						if (i==1) {
							if (!data.getHot_img_url().isEmpty()) {
								Picasso.with(getActivity()).load(data.getHot_img_url()).into(imageView_actv_b);
							}
							textView_actv_b.setText(data.getHot_active_name());
							imageView_actv_b.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(data.getHot_urls().startsWith("http://")){
										Intent intent=new Intent(getContext(), WebUtilsActivity.class);
										intent.putExtra("url", data.getHot_urls());
										getContext().startActivity(intent);
									}
									if (data.getHot_urls().startsWith("activity:")) {
										try {
											String activityName=data.getHot_urls().split(":")[1];
											Intent intent=new Intent(getContext(), Class.forName(activityName));
											intent.putExtra("url", data.getHot_urls());
											getContext().startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				}
				else {
					// Any other result code shows a toast that includes the string form of
					// msg.obj.
					UIHelper.ToastMessage(getActivity(), "数据加载失败,"+msg.obj.toString());
				}
				return false;
			}
		});
		HttpDataHelper.get(handleractivity, URLs.LOCAL_HOT_ACTIVE, new HashMap<String,Object>());
		
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNum", 1);
		Handler handlerpord = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					JsonParser jsonParser=new JsonParser();
					JsonObject rootobj=jsonParser.parse(msg.obj.toString()).getAsJsonObject();
					JsonArray list=rootobj.get("list").getAsJsonArray();
					// At most three entries are visited. Only indices 0 and 1 have views, so a
					// third entry is read but not displayed.
					for(int i=0;i<list.size()&&i<=2;i++){
						JsonObject obj=list.get(i).getAsJsonObject();
						// id and image are final so the click listeners created below can capture
						// them.
						final int id=obj.get("id").getAsInt();
		    			// JsonElement.toString returns JSON text with surrounding quotes;
		    			// replaceAll strips every double quote, turning "\"a.jpg\"" into a.jpg.
		    			final String image=obj.get("image").toString().replaceAll("\"", "");
		    			String name=obj.get("name").toString().replaceAll("\"", "");
		    			if (i==0) {
		    				textView_pord_a.setText(name);
		    				Picasso.with(getActivity()).load(image).into(imageView_pord_a);
		    				imageView_pord_a.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
									String url = URLs.URL_API_HOST + "/product/view/" + id;
									intent.putExtra("url", url);
									intent.putExtra("isShare", Boolean.FALSE);
									startActivity(intent);
								}
							});
						}
		    			if (i==1) {
		    				textView_pord_b.setText(name);
		    				Picasso.with(getActivity()).load(image).into(imageView_pord_b);
		    				imageView_pord_b.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
									String url = URLs.URL_API_HOST + "/product/view/" + id;
									intent.putExtra("url", url);
									intent.putExtra("isShare", Boolean.FALSE);
									startActivity(intent);
								}
							});
						}
					}
				}

				// Unlike the activity handler, a failed product request is ignored without a
				// message.
				return false;
			}
		});
		HttpDataHelper.get(handlerpord, URLs.PRODUCT_LIST_TOP, params);

		cateList.clear();
		// Builds eight tiles with ids "0" to "7". Their order must match the position switch in
		// GridItemOnClickListener, since a click is resolved by position alone.
		for (int i = 0; i < 8; i++) {
			HomeCate cate = new HomeCate();
			cate.setId(i + "");

			switch (i) {
			case 0:
				cate.setName("校园活动");
				break;
			case 1:
				cate.setName("校园社团");
				break;
			case 2:
				cate.setName("校园特惠");
				break;
			case 3:
				cate.setName("跳蚤市场");
				break;
			case 4:
				cate.setName("新生园地");
				break;
			case 5:
				cate.setName("勤工俭学");
				break;
			case 6:
				cate.setName("课程表");
				break;
			case 7:
				cate.setName("社团列表");
				break;
			}
			cateList.add(cate);
		}

		gridAdapter.setData(cateList);
		gridAdapter.notifyDataSetChanged();
		
		CallBas();
		
		lvArticleInHandler = getLvHandler(newsView, gridNewsAdapter);
		if (articleData.isEmpty())
			loadArticleListData(lvArticleInHandler, 1);
		
		lvArticleOutHandler = getLvHandler(newsOutView, gridOutNewsAdapter);
		if (articleOutData.isEmpty())
			loadArticleTwoListData(lvArticleOutHandler, 1);
	}

	/**
	 * Has no body, so the call in initData has no effect.
	 */
	private void CallBas() {
	}

	// Reloads the given data type when its cached copy is at least 30 minutes old.
	public void autoRefreshData(Long refreshDate, int entityType) {
		// A null refreshDate never triggers a reload. The threshold is 1000*60*30 = 1,800,000 ms,
		// so a cache date 31 minutes old reloads with action 2 and one 29 minutes old does not.
		Long nowDate = new Date().getTime();
		if (refreshDate != null && nowDate - refreshDate >= (1000 * 60 * 30)) {
			switch (entityType) {
			case 1:
				loadArticleListData(lvArticleInHandler, 2);
				break;
			case 2:
				loadArticleTwoListData(lvArticleOutHandler, 2);
				break;
			case 3:
				loadAdList(bannerHandler, 2, 3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Maps grid position to a screen. Positions 1 and 7 both open AssMainListActivity.
	 */
	private class GridItemOnClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent intent = new Intent(getActivity(),
						CampusActionsActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent= new Intent(getActivity(),
						AssMainListActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(getActivity(),
						CampusPreferentialActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(getActivity(), FleaMarketActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(getActivity(), NewStudentPlaceActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(getActivity(), PartTimeInfoActivity.class);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(getActivity(),
						CourseMainActivity.class);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(getActivity(),
						AssMainListActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Builds a handler bound to one view and its adapter. On success it parses the payload,
	 * notifies the adapter and, for the banner, rebuilds the dots and calls flipper.changeData. On
	 * what -1, obj is cast to AppException and toasted.
	 */
	private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// arg2 is passed as the object type and arg1 as the action type, the reverse
					// of the Message field order.
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);

					adapter.notifyDataSetChanged();
					if (lv.getId() == R.id.home_bar_view) {
						initIndicator(adData.size());
						flipper.changeData();
					}
				} else {
					if (msg.what == -1) {
						((AppException) msg.obj).makeToast(CustomApplication
								.getInstance());
					}
					// On any non-success result, a view whose adapter is still empty gets tag 4,
					// while a populated one keeps its tag.
					if (adapter.getCount() == 0) {
						lv.setTag(4);
					}
				}
			}
		};
	}

	// actiontype: 1 = initial load, 2 = refresh; objtype: 1 = campus articles, 2 = outside articles, 3 = ads
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		// Only the action-1 branch calls autoRefreshData with the entity's cache date. The
		// action-2 branch does not, so a refresh never schedules another refresh.
		switch (actiontype) {
		case 1:
			switch (objtype) {
			case 1: {
				ArticleList listEntity = new ArticleList((JSONObject) obj);

				List<Article> listData = listEntity.getListData();

				List<Article> temp = new ArrayList<Article>();

				// On the initial load the campus list is capped at its first five entries: eight
				// articles become five, and three stay as they are.
				if (listData.size() > 5) {
					for (int i = 0; i < 5; i++) {
						temp.add(listData.get(i));
					}
				} else {
					temp = listData;
				}
				
				listEntity.setListData(temp);
				
				// Clearing and refilling keeps the same list instance the campus adapter holds.
				articleData.clear();
				articleData.addAll(listEntity.getListData());
				autoRefreshData(listEntity.getCacheDate(), 1);
				break;
			}
			case 2: {
				ArticleList listTwoEntity = new ArticleList((JSONObject) obj);
				articleOutData.clear();
				articleOutData.addAll(listTwoEntity.getListData());
				autoRefreshData(listTwoEntity.getCacheDate(), 2);
				break;
			}
			case 3: {
				AdList listEntityTwo = new AdList((JSONObject) obj);
				adData.clear();
				adData.addAll(listEntityTwo.getListData());
				autoRefreshData(listEntityTwo.getCacheDate(), 3);
				break;
			}

			default:
				break;
			}
			break;

		case 2:
			switch (objtype) {

			case 1: {
				// The refresh path stores every returned campus article, without the five-entry
				// cap used on the initial load.
				ArticleList listEntity = new ArticleList((JSONObject) obj);

				articleData.clear();
				articleData.addAll(listEntity.getListData());

				break;
			}
			case 2: {
				ArticleList listTwoEntity = new ArticleList((JSONObject) obj);
				articleOutData.clear();
				articleOutData.addAll(listTwoEntity.getListData());
				break;
			}
			case 3: {
				AdList listEntityTwo = new AdList((JSONObject) obj);
				adData.clear();
				adData.addAll(listEntityTwo.getListData());

				break;
			}
			default:
				break;
			}
			break;
		}
	}

	private void loadArticleListData(Handler handler, final int action) {
		// Requests page 1 with type 0. The trailing 1 marks the result as campus articles (object
		// type 1 in handleLvData), and the map is filled by an anonymous subclass's initializer
		// block.
		HttpDataHelper.get(handler, URLs.ARTICLE_LIST, new HashMap<String, Object>() {
			{
				put("pageNum", 1);
				put("type", 0);
			}
		}, action, 1);
	}

	private void loadArticleTwoListData(Handler handler, final int action) {
		// Sends no query parameters and tags the result as object type 2, the outside article
		// list.
		HttpDataHelper.get(handler, URLs.ARTICLE_LIST_TWO_TOP, new HashMap<String, Object>(),
				action, 2);
	}

	private void loadAdList(Handler handler, int action, int entitytype) {
		Map<String, Object> params = new HashMap<String, Object>();
		// positionId is sent as a Long 1. The imsi value comes from getImsi and can be null.
		params.put("positionId", Long.valueOf("1"));
		params.put("imsi", getImsi());
		// Prints the request URL and parameters to standard output before sending.
		System.out.println("---URLs.AD_LIST--->" + URLs.AD_LIST + params.toString());
		HttpDataHelper.get(handler, URLs.AD_LIST, params, action, entitytype);
	}

	public String getImsi() {
		String imsi = null;
		try {
			TelephonyManager telManager = (TelephonyManager) getActivity()
					.getSystemService(Activity.TELEPHONY_SERVICE);
			// Reads TelephonyManager.getSimOperator(). Any exception, such as a null activity when
			// the fragment is detached, is swallowed, and null is returned.
			imsi = telManager.getSimOperator();
		} catch (Exception e) {
		}
		return imsi;
	}

}
