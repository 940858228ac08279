/*
 * Shows a paged, pull-to-refresh list of members fetched from the fellow list endpoint. initView
 * connects the list to an adapter over data and creates one shared handler. loadListData shows a
 * loading dialog and requests a page. The handler then dismisses the dialog, ends the refresh
 * animation and passes successful results to handleLvData, which replaces or extends data
 * according to the action code. lvCurPage holds the last page loaded: it is reset on refresh and
 * advanced on load-more. The title bar's right button opens FellowConfigActivity, and a RESULT_OK
 * from that screen reloads page one.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.MemberListAdapter;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.MemberList;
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
 * 找老乡
 */
public class FellowActivity extends BaseActivity {

    private MemberListAdapter dataAdapter;
    private Handler dataHandler;
    private PullToRefreshListView listView;
    /**
     * Handed to the adapter in initView; handleLvData changes this list in place before the
     * handler calls notifyDataSetChanged.
     */
    private List<Member> data = new ArrayList<>();
    /**
     * Last page loaded; pull-up asks for lvCurPage + 1, so after pages 1 and 2 the next request is
     * page 3.
     */
    private int lvCurPage = 1;
    public boolean isAuthChanged = false;
    /**
     * Most recent loading dialog; each request overwrites it, and each handler dismisses it when a
     * reply arrives.
     */
    private Dialog dialog;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellow);
        setTitle("找老乡", "设置");

        initView();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.fellow_slv);
        listView.setMode(PullToRefreshBase.Mode.BOTH); // 既能下拉也能上拉

        dataAdapter = new MemberListAdapter(this);
        dataAdapter.setList(data);

        listView.setAdapter(dataAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with action 2, which replaces the list.
                loadListData(dataHandler, 1, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with action 3, which appends only members not
                // already present.
                loadListData(dataHandler, lvCurPage + 1, 3);
            }
        });

        // Created before initData, because loadListData passes this handler along and would
        // otherwise pass null; the refresh callbacks read the field only when they fire, so they
        // see the created handler.
        if (dataHandler == null) {
            dataHandler = getLvHandler(listView, dataAdapter);
        }
        // The first load happens only while data is empty, and it uses action 2.
        initData(2);
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(new Intent(this, FellowConfigActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FellowConfigActivity answers RESULT_OK when the visibility setting was changed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isAuthChanged = true;
            loadListData(dataHandler, 1, 2);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a loading dialog and requests member info with action 2; whatever the reply, the
     * handler dismisses the dialog, shows a toast for the outcome and finishes the activity.
     */
    public void clearAndLogout() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.what == 1) {
                    UIHelper.ToastMessage(FellowActivity.this, "清除权限成功");
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(FellowActivity.this, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(FellowActivity.this);
                }
                finish();
            }
        };
        dialog = MMAlert.loading(this, "加载中..");
        dialog.show();
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap(), 2);
    }

    public void initData(int action) {
        if (data.isEmpty()) {
            loadListData(dataHandler, 1, action);
        }
    }

    /**
     * Builds the single list handler: msg.what 1 is success, -1 carries an AppException, and other
     * values are failures whose obj may be a message string.
     */
    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Called on every reply, so the pull-to-refresh indicator stops after a failed
                // request as well as a successful one.
                lv.onRefreshComplete();
                if (msg.what == 1) {
                    // msg.arg1 is read as the action code (1, 2 or 3) that decides between
                    // replacing and appending.
                    handleLvData(msg.what, msg.obj, msg.arg1);
                    adapter.notifyDataSetChanged();
                } else {
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(FellowActivity.this);
                    }
                    // On failure the existing rows stay; only an empty list gets tag 4 and a text
                    // toast.
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                        if (msg.obj instanceof String) {
                            UIHelper.ToastMessage(FellowActivity.this, (String) msg.obj);
                        }
                    }
                }
            }
        };
    }

    /**
     * Reloads page 1 when the cached data is at least 30 minutes old: 30*60*1000 = 1,800,000 ms,
     * so a cache date 40 minutes back (2,400,000 ms) triggers a reload and one 10 minutes back
     * does not; a null date skips the check.
     */
    public void autoRefreshData(Long cacheDate) {
        Long currentDate = new Date().getTime();
        if (cacheDate != null && currentDate - cacheDate >= 30 * 60 * 1000) {
            //自动刷新
            loadListData(dataHandler, 1, 2);
        }
    }

    private void handleLvData(int what, Object obj, int actionType) {

        // Actions 1 and 2 both replace the list and reset the page to 1; only action 1 also checks
        // the cache age.
        switch (actionType) {
            case 1: {
                MemberList listEntity = new MemberList((JSONObject) obj);
                data.clear();
                data.addAll(listEntity.getListData());
                autoRefreshData(listEntity.getCacheDate());
                lvCurPage = 1;
                break;
            }
            case 2: {

                MemberList listTwoEntity = new MemberList((JSONObject) obj);
                data.clear();
                data.addAll(listTwoEntity.getListData());
                lvCurPage = 1;
                break;
            }
            case 3: {
                MemberList listThreeEntity = new MemberList((JSONObject) obj);

                // Adds members whose id is not yet in data. For example, data holding ids A and B
                // plus a page of B and C adds only C. Members added earlier in the same loop are
                // compared too, so duplicates within one page are dropped.
                if (data.size() > 0) {
                    for (Member member : listThreeEntity.getListData()) {
                        boolean exists = false;
                        for (Member existing : data) {
                            if (member.getId().equals(existing.getId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) data.add(member);
                    }

                } else {

                    data.addAll(listThreeEntity.getListData());

                }
                // The page counter advances even when every returned member was a duplicate.
                lvCurPage++;
                break;
            }
        }
    }

    private void loadListData(Handler handler, int pageNum, int action) {
        Map<String, Object> params = new HashMap<>();
        // A page number of 0 leaves pageNum out of the request.
        if (pageNum != 0) {
            params.put("pageNum", pageNum);
        }
        // Each request shows a fresh loading dialog, which the handler dismisses.
        dialog = MMAlert.loading(this, "加载中..");
        dialog.show();
        HttpDataHelper.get(handler, URLs.FELLOW_LIST, params, action, 1);
    }
}
