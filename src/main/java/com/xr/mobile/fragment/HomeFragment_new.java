/*
 * Builds the home screen: an auto-flipping ad banner with indicator dots, a fixed four-entry
 * category grid, and two article lists (campus and off-campus), each opening a detail or list
 * activity when tapped. onCreateView calls initView first, which finds views and attaches
 * adapters, and then initData, which creates one Handler per list and starts HTTP loads only for
 * lists that are still empty. Each Handler passes successful replies to handleLvData, which
 * refills the field lists in place and, on a first load, asks autoRefreshData whether the cached
 * data is stale enough to reload.
 */
package com.xr.mobile.fragment;

import android.content.Context;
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
import android.widget.LinearLayout;

import com.xr.mobile.activity.ArticleListActivity;
import com.xr.mobile.activity.AssMainListActivity;
import com.xr.mobile.activity.CampusActionsActivity;
import com.xr.mobile.activity.CampusPreferentialActivity;
import com.xr.mobile.activity.CourseMainActivity;
import com.xr.mobile.activity.FleaMarketActivity;
import com.xr.mobile.activity.WebUtilsActivity;
import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.activity.adapter.HomeGridAdapter;
import com.xr.mobile.activity.adapter.HomeNewsAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.Article;
import com.xr.mobile.entity.ArticleList;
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

/**
 * @Description: 首页
 */
public class HomeFragment_new extends BaseFragment {

    //bar
    private LinearLayout indicatorContainer;
    /**
     * The banner view; bindBannerData gives it an OnFlipListener that keeps the indicator dots in
     * step with the page shown.
     */
    private Flipper flipper;
    private SlideShowView barView;
    private BannerViewAdapter bannerAdapter;
    /**
     * Created in initData; autoRefreshData reuses it to send a type 3 reload through the same
     * banner adapter.
     */
    private Handler bannerHandler;

    private ScollGridView gridView;
    private HomeGridAdapter gridAdapter;

    private ScollListView newsView;
    private HomeNewsAdapter gridNewsAdapter;//校园咨询
    private ScollListView newsOutView;
    private HomeNewsAdapter gridOutNewsAdapter;//校外资讯


    /**
     * Rebuilt on every initData call, with four entries whose order matches the grid positions in
     * GridItemOnClickListener.
     */
    private List<HomeCate> cateList = new ArrayList<HomeCate>();

    /**
     * These lists belong to the fragment object rather than its view, so a recreated view reuses
     * loaded data and initData requests only the lists that are still empty.
     */
    private List<Ad> adData = new ArrayList<Ad>();
    private List<Article> articleData = new ArrayList<Article>();
    private List<Article> articleOutData = new ArrayList<Article>();

    /**
     * Kept in fields so autoRefreshData can send a reload through the handler and adapter the
     * first load used.
     */
    private Handler lvArticleInHandler;
    private Handler lvArticleOutHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = getViews(inflater, R.layout.fragment_home_new, container, false);

        // initView must run before initData, which reads flipper, bannerAdapter, gridAdapter, both
        // list views and their adapters.
        initView(view);

        initData();

        return view;
    }

    public void initView(View view) {

        //bar  ad
        bindBannerData(view);

        // gridView
        gridView = (ScollGridView) view.findViewById(R.id.home_gridView);
        gridView.setOnItemClickListener(new GridItemOnClickListener());
        gridAdapter = new HomeGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);

        //校园咨询
        newsView = (ScollListView) view.findViewById(R.id.home_campus_listView);
        gridNewsAdapter = new HomeNewsAdapter(getActivity());
        // The adapter is given the field list; the handler later clears and refills that list in
        // handleLvData and then calls notifyDataSetChanged.
        gridNewsAdapter.setList(articleData);
        newsView.setAdapter(gridNewsAdapter);

        //校外资讯
        newsOutView = (ScollListView) view.findViewById(R.id.home_out_listView);
        gridOutNewsAdapter = new HomeNewsAdapter(getActivity());
        gridOutNewsAdapter.setList(articleOutData);
        newsOutView.setAdapter(gridOutNewsAdapter);


//        校园咨询
        newsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
                // The tapped position indexes articleData directly. For example, an article with
                // id 42 opens URL_API_HOST + "/article/viewHtml/42".
                String url = URLs.URL_API_HOST + "/article/viewHtml/" + articleData.get(position).getId();
                // The image, title and description travel with the URL as extras for
                // WebUtilsActivity.
                intent.putExtra("url", url);
                intent.putExtra("image", articleData.get(position).getImg());
                intent.putExtra("pageTitle", articleData.get(position).getTitle());
                intent.putExtra("description", articleData.get(position).getDescription());
                System.out.println("---url---" + url);
                startActivity(intent);
            }
        });

        //        校外资讯
        newsOutView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), WebUtilsActivity.class);
                String url = URLs.URL_API_HOST + "/article/viewHtml/" + articleOutData.get(position).getId();
                intent.putExtra("url", url);
                intent.putExtra("image", articleOutData.get(position).getImg());
                intent.putExtra("pageTitle", articleOutData.get(position).getTitle());
                intent.putExtra("description", articleOutData.get(position).getDescription());
                startActivity(intent);
            }
        });


        //校园咨询
        view.findViewById(R.id.more1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleListActivity.class);
                // The campus "more" link sends flag 0 and the off-campus one sends flag 1, and
                // otherwise both start the same activity.
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        });
        //校外资讯
        view.findViewById(R.id.more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
    }



    /**
     * Wires the banner before any data arrives: the adapter is given adData, which starts empty
     * and is refilled by the banner handler, and flipping starts at once with a 5000 ms interval.
     */
    public void bindBannerData(View view) {
        indicatorContainer = (LinearLayout) view.findViewById(R.id.ll_indicator_container);

        flipper = (Flipper) view.findViewById(R.id.home_bar_view);
        bannerAdapter = new BannerViewAdapter(getActivity());
        bannerAdapter.setData(adData);
        flipper.setAdapter(bannerAdapter);
        flipper.setOnFlipListener(new Flipper.OnFlipListener() {

            @Override
            public void onFlip(int current) {
                // Only the dot whose index equals the current page is enabled. For example,
                // current 2 with three dots enables child 2 and disables children 0 and 1.
                for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                    View indicatorView = indicatorContainer.getChildAt(i);
                    if (current == i) {
                        indicatorView.setEnabled(true);
                    } else {
                        indicatorView.setEnabled(false);
                    }
                }
            }
        });
        flipper.setFlipInterval(5000);
        flipper.startFlipping();
    }

    /**
     * Rebuilds one dot per banner item, all disabled except the first.
     */
    private void initIndicator(int size) {

        // With zero items the old dots are kept, and getChildAt(0) below would otherwise return
        // null.
        if (size == 0) {
            return;
        }

        // Old dots are removed so that a repeated load does not stack new dots after them.
        indicatorContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            View indicator = inflater.inflate(
                    R.layout.indicator, null);
            indicator.setEnabled(false);
            indicatorContainer.addView(indicator);
        }
        //indicatorContainer
        View firstView = indicatorContainer.getChildAt(0);
        firstView.setEnabled(true);

    }

    public void initData() {

        //加载广告栏
        bannerHandler = getLvHandler(flipper, bannerAdapter);
        // When ads are already loaded, no request is sent and only the dots are rebuilt, because
        // on a load the banner handler is what calls initIndicator. A load uses action 1 (first
        // load) and data type 3 (banner).
        if (adData.isEmpty()) {
            loadAdList(bannerHandler, 1, 3);
        } else {
            initIndicator(adData.size());
        }

        cateList.clear();
        // The loop covers i = 0 to 3, giving four entries with ids "0" to "3".
        for (int i = 0; i < 4; i++) {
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
                    cate.setName("跳蚤市场");
                    break;
                case 5:
                    cate.setName("校园特惠");
                    break;
                case 6:
                    cate.setName("课程表");
                    break;
                case 7:
                    cate.setName("更多功能");
                    break;
            }
            cateList.add(cate);
        }

        gridAdapter.setData(cateList);
        gridAdapter.notifyDataSetChanged();

        CallBas();


        //加载咨询
        lvArticleInHandler = getLvHandler(newsView, gridNewsAdapter);
        // Campus articles use data type 1 and off-campus articles data type 2, and each reply
        // reaches its own handler and adapter.
        if (articleData.isEmpty()) {
            loadArticleListData(lvArticleInHandler, 1);
        }

        lvArticleOutHandler = getLvHandler(newsOutView, gridOutNewsAdapter);
        if (articleOutData.isEmpty()) {
            loadArticleTwoListData(lvArticleOutHandler, 1);
        }

    }

    private void CallBas() {
    }

    /**
     * Called from handleLvData only for first loads (action 1), and it reloads with action 2,
     * whose replies do not call back here. Example: a type 1 reply cached 1,900,000 ms ago reaches
     * the 1,800,000 threshold, so the campus list is requested again. A null cacheDate, or data
     * type 2, which has no case, leads to no reload.
     */
    public void autoRefreshData(Long cacheDate, int dataType) {
        Long currentDate = new Date().getTime();
        // reload when the cached data is at least 30 minutes old
        if (cacheDate != null && ((currentDate - cacheDate) >= 1800000)) {
            switch (dataType) {
                case 1:
                    loadArticleListData(lvArticleInHandler, 2);
                    break;
                case 3:
                    loadAdList(bannerHandler, 2, dataType);
            }
        }
    }

    /**
     * Builds a Handler bound to one list view and its adapter. It reads msg.what as the outcome,
     * msg.arg1 as the action and msg.arg2 as the data type.
     */
    private Handler getLvHandler(final View lv,
                                 final BaseAdapter adapter) {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // what 1 means success: the data goes into the field lists first, and only then is
                // the adapter notified.
                if (msg.what == 1) {
                    handleLvData(msg.what, msg.obj, msg.arg2,
                            msg.arg1);
                    adapter.notifyDataSetChanged();

                    // Only the banner handler matches this id. It rebuilds the dots for the new ad
                    // count and asks the flipper to take up the new data.
                    if (lv.getId() == R.id.home_bar_view) {
                        initIndicator(adData.size());
                        flipper.changeData();
                    }


                } else {
                    // what -1 carries an AppException in msg.obj, which is shown as a toast. Any
                    // other failure code is silent.
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(CustomApplication
                                .getInstance());
                    }
                    // On failure, a view whose adapter has no items is tagged with 4.
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                    }
                }
            }
        };
    }

    /**
     * Parses the reply JSON by data type (1 campus, 2 off-campus, 3 banner) and replaces the
     * matching list's contents. Action 1 also passes the reply's cache date to autoRefreshData,
     * while action 2 (the reload itself) does not, so a reload cannot start another reload.
     */
    private void handleLvData(int what, Object obj, int objtype,
                              int actiontype) {
        switch (actiontype) {
            case 1:
                switch (objtype) {
                    case 1: //校园咨询
                        ArticleList listEntity = new ArticleList((JSONObject) obj);
                        // The list is cleared rather than replaced so that the adapter keeps the
                        // same list it was given.
                        articleData.clear();//清除原有数据
                        articleData.addAll(listEntity.getListData());
                        autoRefreshData(listEntity.getCacheDate(), 1);
                        break;
                    case 2: //校外资讯
                        ArticleList listTwoEntity = new ArticleList((JSONObject) obj);
                        articleOutData.clear();//清除原有数据
                        articleOutData.addAll(listTwoEntity.getListData());
                        autoRefreshData(listTwoEntity.getCacheDate(), 2);
                        break;
                    case 3: //广告栏
                        AdList listEntityTwo = new AdList((JSONObject) obj);
                        adData.clear();
                        adData.addAll(listEntityTwo.getListData());
                        autoRefreshData(listEntityTwo.getCacheDate(), 3);
                        break;
                }
                break;
            // Reload path: the same replacement, but without the staleness check.
            case 2:
                switch (objtype) {
                    case 1: //校园咨询
                        ArticleList listEntity = new ArticleList((JSONObject) obj);
                        articleData.clear();//清除原有数据
                        articleData.addAll(listEntity.getListData());
                        break;
                    case 2: //校外资讯
                        ArticleList listTwoEntity = new ArticleList((JSONObject) obj);
                        articleOutData.clear();//清除原有数据
                        articleOutData.addAll(listTwoEntity.getListData());
                        break;
                    case 3: //广告栏
                        AdList listEntityTwo = new AdList((JSONObject) obj);
                        adData.clear();
                        adData.addAll(listEntityTwo.getListData());
                        break;
                }
                break;
        }

    }

    /**
     * Maps a grid position to its screen, following the cateList order built in initData.
     */
    private class GridItemOnClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (position) {
                case 0: // 校园活动
                    Intent intent = new Intent(getActivity(),
                            CampusActionsActivity.class);
                    startActivity(intent);
                    break;
                case 1: // 校园社团
                    Intent intent1 = new Intent(getActivity(), AssMainListActivity.class);
                    startActivity(intent1);
                    break;
                case 2: // 校园特惠
                    Intent intent2 = new Intent(getActivity(),
                            CampusPreferentialActivity.class);
                    startActivity(intent2);
                    break;
                case 3: // 跳蚤市场
                    Intent intent3 = new Intent(getActivity(), FleaMarketActivity.class);
                    startActivity(intent3);
                    break;
                case 4: // 跳蚤市场
                    Intent intent4 = new Intent(getActivity(),
                            FleaMarketActivity.class);
                    startActivity(intent4);
                    break;
                case 5: // 校园特惠
                    Intent intent5 = new Intent(getActivity(),
                            CampusPreferentialActivity.class);
                    startActivity(intent5);
                    break;
                case 6: // 课程表
                    Intent intent7 = new Intent(getActivity(),
                            CourseMainActivity.class);
                    startActivity(intent7);
                    break;

                case 7: // 更多功能
                    // Position 7 only shows a toast and opens no screen.
                    UIHelper.ToastMessage(getActivity(), "暂无更多内容!");
                    break;

            }
        }

    }

    /**
     * Always asks for page 1 with type 0. The trailing 1 is the data type that routes the reply to
     * articleData.
     */
    private void loadArticleListData(final Handler handler, final int action) {
        HttpDataHelper.get(handler, URLs.ARTICLE_LIST, new HashMap<String, Object>() {
            {
                put("pageNum", 1);
                put("type", 0);
            }
        }, action, 1);
    }

    /**
     * No query parameters are sent. Data type 2 routes the reply to articleOutData.
     */
    private void loadArticleTwoListData(final Handler handler, final int action) {
        HttpDataHelper.get(handler, URLs.ARTICLE_LIST_TWO_TOP, new HashMap(), action, 2);
    }

    /**
     * positionId is sent as a Long with value 1, together with the device value from getImsi.
     * dataType comes back in the reply so that handleLvData fills adData.
     */
    private void loadAdList(final Handler handler, final int action,
                            final int dataType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("positionId", Long.valueOf("1"));
        params.put("imsi", getImsi());
        System.out.println("---URLs.AD_LIST--->" + URLs.AD_LIST + params.toString());
        HttpDataHelper.get(handler, URLs.AD_LIST, params, action, dataType);
    }

    /**
     * Returns the SIM operator string from TelephonyManager. Any exception, such as a null
     * getActivity() on a detached fragment, yields null instead.
     */
    public String getImsi() {
        String IMSI = null;

        try {
            TelephonyManager telManager = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telManager.getSimOperator();

        } catch (Exception e) {
        }
        return IMSI;
    }

}
