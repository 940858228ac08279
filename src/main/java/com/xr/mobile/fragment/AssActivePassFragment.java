/*
 * Loads the association activities whose query carries isPass 1 into a pull-to-refresh list.
 * initView requests data, puts the static shared list behind an adapter and makes any pull gesture
 * reload. loadAssListActive builds the query from the static assid and hands a main-thread Handler
 * to HttpDataHelper. That Handler rebuilds the list from the reply's "list" array, redraws and
 * stops the pull indicator. The id must be set with setAssid before the fragment loads.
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
import com.xr.mobile.activity.adapter.AssActivePassFragmentListAdapter;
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

public class AssActivePassFragment extends BaseFragment {
    PullToRefreshListView fragment_ispass_list;
    Context context;
    private Dialog dialog;
    Member member;
    /**
     * Class-wide rather than per instance: every instance queries with the value set last, and the
     * default is 0.
     */
    private static int assid;
    /**
     * Held in a static final field, so every instance and every adapter built in initView share
     * this one list, and any reply changes them all.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    AssoctationsActivity assoctationsActivity;
    AssActivePassFragmentListAdapter assActivePassFragmentListAdapter;


    public static int getAssid() {
        return assid;
    }

    public static void setAssid(int assid) {
        AssActivePassFragment.assid = assid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.getViews(inflater, R.layout.fragment_ispass, container, false);
        initView(view);
        context=getActivity();
        return view;
    }

    public void initView(View view) {
        // The request goes out before fragment_ispass_list and the adapter are assigned, and
        // before onCreateView sets context. The callback needs all of them by the time the reply
        // is delivered.
        initData();
        fragment_ispass_list = (PullToRefreshListView) view.findViewById(R.id.fragment_ispass_list);
        assActivePassFragmentListAdapter= new AssActivePassFragmentListAdapter(getActivity(),assList);
        fragment_ispass_list.setAdapter(assActivePassFragmentListAdapter);
        // The single-callback listener fires for a pull in either direction, and each pull
        // refetches the whole list rather than a further page.
        fragment_ispass_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAssListActive();
            }
        });
       fragment_ispass_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
        // With setAssid(3) the query is ass_id 3, isPass 1, member_id -1. The sibling fragments
        // send the same URL with isPass 0 and 2.
        parem.put("ass_id", getAssid());
        parem.put("isPass", 1);
        parem.put("member_id", -1);
        // The Handler is made on the calling main thread, so its callback runs there and may
        // change the adapter and list view.
        HttpDataHelper.get(new Handler() {
                               @Override
                               public void handleMessage(Message msg) {
                                   if (msg.what == 1) {
                                       try {
                                           Gson gson = new Gson();
                                           JsonParser parser = new JsonParser();
                                           // Requires a top-level object with a "list" array;
                                           // other shapes end in the catch.
                                           JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                                           // A reply without the array throws before this clear
                                           // and keeps the previous items. A bad element midway
                                           // leaves only the items converted before it.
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
                                       // Code 0 only toasts, and code -1 treats msg.obj as an
                                       // AppException that shows its own toast. Other codes skip
                                       // both, but the redraw and indicator stop below run in
                                       // every case.
                                       UIHelper.ToastMessage(context, "请求失败");
                                   } else if (msg.what == -1) {
                                       ((AppException) msg.obj).makeToast(context);
                                   }
                                   assActivePassFragmentListAdapter.notifyDataSetChanged();
                                   // The refresh indicator is stopped whatever the reply.
                                   fragment_ispass_list.onRefreshComplete();
                               }
                           },
                URLs.UNIVERSITY_CLUBACTIVE_PASSLIST,
                parem);
    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreateView on first display too, so that display sends the request
        // twice. Each resume reloads the list.
        loadAssListActive();
    }

}
