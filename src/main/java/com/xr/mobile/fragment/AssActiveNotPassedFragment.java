/*
 * Loads the association activities whose query carries isPass 0 and shows them in a
 * pull-to-refresh list. onCreateView calls initView, which sends a request, wraps the class-wide
 * static list in an adapter and ties both pull gestures to the same reload. Each reload sends
 * ass_id, isPass 0 and member_id -1. A main-thread Handler then refills the shared list, redraws
 * the adapter and stops the spinner. setAssid must run before a load, because the id is read only
 * when the query is built; if it is never set, the id stays 0.
 */
package com.xr.mobile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.AssActiveNotPassedFragmentListAdapter;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssActiveNotPassedFragment extends BaseFragment {
    PullToRefreshListView fragment_passing_list;
    Context context;
    private Dialog dialog;
    Member member;
    /**
     * Static, so one value serves every instance of this fragment and must be set before any of
     * them loads.
     */
    private static int assid;
    /**
     * Static and final, so all instances share one list object and each new adapter wraps it; a
     * reply received by any instance changes what every one of them shows.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    AssoctationsActivity assoctationsActivity;
    AssActiveNotPassedFragmentListAdapter assActiveNotPassedFragmentListAdapter;


    public static int getAssid() {
        return assid;
    }

    public static void setAssid(int assid) {
        AssActiveNotPassedFragment.assid = assid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.getViews(inflater, R.layout.fragment_passing, container, false);
        initView(view);
        context=getActivity();
        return view;
    }

    public void initView(View view) {
        // The request is sent before the list view and adapter below exist, and context is set
        // only after initView returns. The reply handler uses all three, so they must be in place
        // before the reply message is handled.
        initData();
        fragment_passing_list = (PullToRefreshListView) view.findViewById(R.id.fragment_passing_list);
        assActiveNotPassedFragmentListAdapter= new AssActiveNotPassedFragmentListAdapter(getActivity(),assList);
        fragment_passing_list.setAdapter(assActiveNotPassedFragmentListAdapter);
        // OnRefreshListener2 separates pull down from pull up, but both run the same full reload.
        // No page is tracked, so pulling up fetches the whole list again instead of appending to
        // it.
        fragment_passing_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAssListActive();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAssListActive();
            }
        });
        fragment_passing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initData() {
        loadAssListActive();
    }

    private void loadAssListActive() {
        // Example: after setAssid(7) the query holds ass_id 7, isPass 0 and member_id -1. The
        // sibling fragments send the same keys to the same URL with isPass 1 and 2.
        Map<String, Object> parem = new HashMap<>();
        parem.put("ass_id", getAssid());
        parem.put("isPass", 0);
        parem.put("member_id", -1);
        // A Handler created here on the main thread receives the reply on that thread, which lets
        // the callback touch views. msg.what picks the branch, and msg.obj carries either the body
        // or the error.
        HttpDataHelper.get(new Handler() {
                               @Override
                               public void handleMessage(Message msg) {
                                   if (msg.what == 1) {
                                       try {
                                           Gson gson = new Gson();
                                           JsonParser parser = new JsonParser();
                                           // Expects a JSON object with a "list" array; any other
                                           // shape ends in the catch below.
                                           JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                                           // The list is cleared only after the "list" array has
                                           // been found, so a reply of the wrong shape leaves the
                                           // old items in place. If one element fails to convert,
                                           // the list keeps only the items before it, for example
                                           // 2 of 5.
                                           assList.clear();
                                           for (int i = 0; i < list.size(); i++) {
                                               JsonElement el = list.get(i);
                                               assoctationsActivity = gson.fromJson(el, AssoctationsActivity.class);
                                               assList.add(assoctationsActivity);
                                           }
                                       }
                                       catch (RuntimeException e)
                                       {
                                           e.printStackTrace();
                                       }
                                   } else if (msg.what == 0) {
                                       // A what of 0 only shows a toast, and -1 expects msg.obj to
                                       // be an AppException. With any other code nothing is shown,
                                       // yet the redraw and spinner stop below still run.
                                       UIHelper.ToastMessage(context, "请求失败");
                                   } else if (msg.what == -1) {
                                       ((AppException) msg.obj).makeToast(context);
                                   }
                                   assActiveNotPassedFragmentListAdapter.notifyDataSetChanged();
                                   // Ends the pull spinner whatever the reply.
                                   fragment_passing_list.onRefreshComplete();
                               }
                           },
                URLs.UNIVERSITY_CLUBACTIVE_PASSLIST,
                parem);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the first display sends two identical requests, and
        // each return to the fragment fetches the list again.
        loadAssListActive();
    }
}
