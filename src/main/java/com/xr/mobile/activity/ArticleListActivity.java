/*
 * Shows a pull-to-refresh list of articles filtered by the "flag" intent extra, which is sent to
 * the server as "type". Every request goes through loadArticleListData with an action code: 1 is
 * the first load, 2 a pull-down reload of page 1, and 3 a pull-up for the next page. Each reply
 * returns to one shared handler, which merges the data into articleData according to that code and
 * refreshes the adapter. Tapping an article opens its HTML page in WebUtilsActivity.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.HomeNewsAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Article;
import com.xr.mobile.entity.ArticleList;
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
 * 校园新闻列表
 */
public class ArticleListActivity extends BaseActivity {
    private PullToRefreshListView articleListView;
    /**
     * The adapter is given articleData itself, so changes made in handleLvData appear after
     * notifyDataSetChanged.
     */
    private HomeNewsAdapter articleAdapter;
    private List<Article> articleData = new ArrayList<>();

    private Handler lvArticleInHandler;
    /**
     * Highest page loaded so far; it only changes when a reply succeeds, so a failed pull-up
     * retries the same page next time.
     */
    private int lvCurPage = 1;
    private int lvTopicSumData = 0;
    private boolean lvIsRefreshing = false;
    private Dialog dialog;
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        setTitle("校园新闻");
        // Defaults to 0 when the extra is missing.
        flag = getIntent().getIntExtra("flag",0);
        initView();
        initData();
    }

    public void initView() {
        articleListView = (PullToRefreshListView) findViewById(R.id.article_slv);
        articleListView.setMode(PullToRefreshBase.Mode.BOTH);
        articleAdapter = new HomeNewsAdapter(this);
        articleAdapter.setList(articleData);
        articleListView.setAdapter(articleAdapter);

        articleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadArticleListData(lvArticleInHandler, 1, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last successful one, and the result is appended.
                loadArticleListData(lvArticleInHandler, lvCurPage + 1, 3);
            }
        });
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ArticleListActivity.this,WebUtilsActivity.class);
                // The list counts one leading row before the data, so the article index is
                // position minus 1.
                String url = URLs.URL_API_HOST + "/article/viewHtml/" + articleData.get(position-1).getId();
                intent.putExtra("url", url);
                intent.putExtra("pageTitle",articleData.get(position-1).getTitle());
                intent.putExtra("image", articleData.get(position-1).getImg());
                intent.putExtra("description",articleData.get(position-1).getDescription());
                startActivity(intent);
            }
        });
    }

    public void initData(){
        // The handler is created once and reused for every request, so all replies go through the
        // same merge logic.
        if (lvArticleInHandler == null) {
            lvArticleInHandler = getLvHandler(articleListView, articleAdapter);
        }

        // Only loads when there is no data yet, so calling initData again does not reload a filled
        // list.
        if (articleData.isEmpty()) {
            loadArticleListData(lvArticleInHandler, 1, 1);
        }
    }

    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismisses the loading dialog and ends the refresh animation for every reply,
                // success or failure.
                if (dialog != null) {
                    dialog.dismiss();
                }
                lv.onRefreshComplete();
                if (msg.what == 1) {
                    // handleLvData reads the action from msg.arg1, matching the action code passed
                    // to loadArticleListData.
                    handleLvData(msg.what, msg.obj, msg.arg1);
                    adapter.notifyDataSetChanged();
                } else {
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(CustomApplication.getInstance());
                    }
                    // Error text is only shown when the list is empty; a failed refresh on a
                    // filled list leaves the old items visible without a message.
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                        if (msg.obj instanceof String) {
                            UIHelper.ToastMessage(ArticleListActivity.this, (String) msg.obj);
                        }
                    }
                }
            }
        };
    }


    /**
     * 缓存过期时自动刷新新闻列表
     *
     * @param cacheDate 缓存时间
     */
    public void autoRefreshData(Long cacheDate) {
        final Long EXPIRE = 30 * DateUtils.MINUTE_IN_MILLIS;
        Long currentDate = new Date().getTime();
        // Does nothing unless the cache timestamp exists and is at least 30 minutes old; for
        // example, a cache 45 minutes old triggers a reload of page 1.
        if (cacheDate == null || currentDate - cacheDate < EXPIRE) {
            return;
        }

        // Uses action 2, which does not call autoRefreshData again, so a stale cache triggers at
        // most one extra reload.
        loadArticleListData(lvArticleInHandler, 1, 2);
    }


    /**
     * listem列表数据填充方法
     *
     * @param what       Handle message
     * @param obj        list对象
     * @param actionType act类型
     */
    private void handleLvData(int what, Object obj, int actionType) {

        switch (actionType) {
            case 1:
                // Action 1 replaces the list, then checks whether the reply came from an expired
                // cache.
                ArticleList listEntity = new ArticleList((JSONObject) obj);
                articleData.clear();// 先清除原有数据
                articleData.addAll(listEntity.getListData());
                autoRefreshData(listEntity.getCacheDate());
                lvCurPage = 1;
                break;
            case 2:
                // Action 2 replaces the list without the cache check and resets paging to page 1.
                ArticleList listTwoEntity = new ArticleList((JSONObject) obj);
                articleData.clear();// 先清除原有数据
                articleData.addAll(listTwoEntity.getListData());
                lvCurPage = 1;
                break;
            case 3:
                ArticleList listThreeEntity = new ArticleList((JSONObject) obj);
                // Action 3 appends only articles whose id is not already listed, so items repeated
                // across page boundaries appear once; each new article is compared against every
                // existing one.
                if (articleData.size() > 0) {
                    for (Article article : listThreeEntity.getListData()) {
                        boolean b = false;
                        for (Article ar : articleData) {
                            if (article.getId().equals(ar.getId())) {
                                b = true;
                                break;
                            }
                        }
                        if (!b) {
                            articleData.add(article);
                        }
                    }
                } else {
                    articleData.addAll(listThreeEntity.getListData());
                }
                // Increments even when every returned article was a duplicate, so paging still
                // moves forward.
                lvCurPage++;
                break;
        }
    }

    private void loadArticleListData(final Handler handler, final int pageNum, final int action) {
        // A new loading dialog replaces the dialog field for each request; the handler dismisses
        // whichever one was created last.
        dialog = MMAlert.loading(this, "加载中..");
        dialog.show();
        Map<String,Object> params = new HashMap<>();
        params.put("isPublication", true);
        params.put("type",flag);
        params.put("pageNum", pageNum);
        HttpDataHelper.get(handler, URLs.ARTICLE_LIST,params,action, 1);
    }
}
