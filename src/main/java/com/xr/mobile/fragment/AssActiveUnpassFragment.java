/*
 * Loads the association activities whose query carries isPass 2 into a pull-to-refresh list backed
 * by one static list shared by all instances. initView fires the first request, then finds the
 * list view, attaches the adapter and makes any pull reload the data. Each load reads the static
 * assid, sends isPass 2 with member_id -1, and lets a main-thread Handler replace the list
 * contents, redraw and end the refresh. setAssid therefore has to be called before the fragment is
 * created or resumed.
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
import com.xr.mobile.activity.adapter.AssActiveUnpassFragmentListAdapter;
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

public class AssActiveUnpassFragment extends BaseFragment {
    PullToRefreshListView fragment_isunpass_list;
    Context context;
    private Dialog dialog;
    Member member;
    /**
     * One value for the whole class, read anew on each load; it stays 0 unless setAssid is called.
     */
    private static int assid;
    /**
     * Static final and shared: every instance's adapter wraps this same object, so a reply handled
     * by any instance changes the rows of all of them.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    AssoctationsActivity assoctationsActivity;
    AssActiveUnpassFragmentListAdapter assActiveUnpassFragmentListAdapter;


    public static int getAssid() {
        return assid;
    }

    public static void setAssid(int assid) {
        AssActiveUnpassFragment.assid = assid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.getViews(inflater, R.layout.fragment_unpass, container, false);
        initView(view);
        context=getActivity();
        return view;
    }

    public void initView(View view) {
        // The request is sent before the list view and adapter below exist and before context is
        // assigned. The reply handler relies on all three, so they have to be set before the
        // message is processed.
        initData();
        fragment_isunpass_list = (PullToRefreshListView) view.findViewById(R.id.fragment_unpass_list);
        assActiveUnpassFragmentListAdapter= new AssActiveUnpassFragmentListAdapter(getActivity(),assList);
        fragment_isunpass_list.setAdapter(assActiveUnpassFragmentListAdapter);
        // Any pull direction triggers this one callback, and each call reloads the full list with
        // no paging.
        fragment_isunpass_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAssListActive();
            }
        });
       fragment_isunpass_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void initData() {
        loadAssListActive();
    }

    private void loadAssListActive() {
        Map<String, Object> parem = new HashMap<>();
        // Example: setAssid(12) gives ass_id 12, isPass 2 and member_id -1 on the same URL the
        // other two fragments use with isPass 0 and 1.
        parem.put("ass_id", getAssid());
        parem.put("isPass", 2);
        parem.put("member_id", -1);
        // Built on the main thread, this Handler delivers the reply there, so the callback may
        // update views directly.
        HttpDataHelper.get(new Handler() {
                               @Override
                               public void handleMessage(Message msg) {
                                   if (msg.what == 1) {
                                       try {
                                           Gson gson = new Gson();
                                           JsonParser parser = new JsonParser();
                                           // The reply must be an object holding a "list" array,
                                           // or it ends in the catch.
                                           JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                                           // The clear comes after the "list" array is found, so a
                                           // malformed reply keeps the old rows. A failing element
                                           // midway keeps only the rows converted before it.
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
                                       // Code 0 shows a toast, and code -1 expects an AppException
                                       // in msg.obj. Any other code shows nothing, yet the adapter
                                       // redraw and spinner stop still follow.
                                       UIHelper.ToastMessage(context, "请求失败");
                                   } else if (msg.what == -1) {
                                       ((AppException) msg.obj).makeToast(context);
                                   }
                                   assActiveUnpassFragmentListAdapter.notifyDataSetChanged();
                                   // The spinner stops whatever the reply.
                                   fragment_isunpass_list.onRefreshComplete();
                               }
                           },
                URLs.UNIVERSITY_CLUBACTIVE_PASSLIST,
                parem);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after the first onCreateView, so the first display requests the list
        // twice. Coming back to the fragment refetches it.
        loadAssListActive();
    }

}
