/*
 * Shows the member's activity applications with isPass 0 in a pull-to-refresh list, loaded through
 * a chain of three requests. loadMember fetches the member info, and its handler parses a Member
 * and calls loadAssIsPassingActivice. That method asks for the member's associations of type 1,
 * clears the shared static assList and calls loadAssListActive once for each association id
 * returned. Each per-association reply swaps that association's rows in assList and notifies the
 * adapter, which initView built over the same list. The chain starts when the view is created, on
 * each pull-down and in onResume.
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
import com.xr.mobile.activity.adapter.IsPassingFragmentListAdapter;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IsPassingApplyFragment extends BaseFragment {

    PullToRefreshListView fragment_passing_list;
    /**
     * Set by the member-info handler; the two later requests read its id, so they are only started
     * from that handler's success branch.
     */
    Member member;
    /**
     * Holds only the row parsed last in loadAssListActive; the rows themselves live in assList.
     */
    AssoctationsActivity assoctationsActivity;
    /**
     * The list is static, so every instance of this fragment shares it and it outlives the view;
     * each successful pass_list response replaces the rows of its own association.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    /**
     * Wraps assList directly, so changes to that list show only after notifyDataSetChanged.
     */
    IsPassingFragmentListAdapter mIsPassingFragmentListAdapter;
    /**
     * Assigned after initView returns; the reply handlers read it later for their toasts.
     */
    Context context;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_passing, container, false);
        initView(view);
        context = getActivity();

        return view;
    }
    public  void initView(View view){

        // The request starts here, before the list view and adapter below are assigned; the
        // handlers use both fields, so they must be set by the time a reply is handled.
        initData();
        fragment_passing_list = (PullToRefreshListView) view.findViewById(R.id.fragment_passing_list);
        // Because assList is static, a new adapter first shows rows left by an earlier instance
        // until fresh replies replace them.
        mIsPassingFragmentListAdapter = new IsPassingFragmentListAdapter(getActivity(), assList);
        fragment_passing_list.setAdapter(mIsPassingFragmentListAdapter);
        fragment_passing_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reruns the whole chain from the member info request.
                loadMember(1);
            }
        });
        //设置点击事件
        fragment_passing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    private void initData() {
        loadMember(1);
    }
    //获取用户的id
    public void loadMember(int action) {
        // Created on the calling thread, so replies are handled on its looper. what 1 carries a
        // JSONObject, 0 a plain failure and -1 an AppException.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    // The association request needs the member id, so it is issued only after this
                    // parse.
                    loadAssIsPassingActivice();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_passing_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_passing_list.onRefreshComplete();
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO,new HashMap<String,Object>(),action);
    }

    public void loadAssIsPassingActivice() {

        Map<String,Object> parem = new HashMap<String, Object>();
        // Filters the associations by the member from the first reply and by type 1.
        parem.put("member_id",member.getId());
        parem.put("type",1);
        HttpDataHelper.get(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The reply must hold a "list" array of integer association ids; for
                        // example {"list":[3,7]} leads to loadAssListActive(3) and
                        // loadAssListActive(7). A reply that fails these steps throws a
                        // RuntimeException, which the catch below handles.
                        JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                        if(!list.toString().equals("")){
                            // Clearing before the per-association requests drops rows of
                            // associations that are no longer returned.
                            assList.clear();
                            mIsPassingFragmentListAdapter.notifyDataSetChanged();
                            for (int i=0;i<list.size();i++){
                                loadAssListActive(list.get(i).getAsInt());
                            }
                        }
                        // With no association no list reply comes to end the refresh.
                        if (list.size() == 0) {
                            fragment_passing_list.onRefreshComplete();
                        }

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        fragment_passing_list.onRefreshComplete();
                    }
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_passing_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_passing_list.onRefreshComplete();
                }
            }
        }, URLs.LOCAL_FINDASS_BYMEMBERANDTYPE, parem);
    }

    private void loadAssListActive(int assId) {

        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("ass_id", assId);
        // isPass 0 selects the rows this fragment shows; the unpassed fragment sends 2 instead.
        parem.put("isPass", 0);
        parem.put("member_id", member.getId());
        HttpDataHelper.get(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    try {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                        // Each reply replaces the rows of its own association only.
                        for (Iterator<AssoctationsActivity> it = assList.iterator(); it.hasNext(); ) {
                            // For example, a reply for assId 3 removes the rows with association
                            // id 3 and keeps those of 7, so a repeated reply for 3 doesn't
                            // duplicate its rows.
                            if (Integer.valueOf(assId).equals(it.next().getAssociations_id())) {
                                it.remove();
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            JsonElement el = list.get(i);
                            // Gson maps each element onto AssoctationsActivity by field name.
                            assoctationsActivity = gson.fromJson(el, AssoctationsActivity.class);
                            assList.add(assoctationsActivity);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
                mIsPassingFragmentListAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh spinner whatever the reply.
                fragment_passing_list.onRefreshComplete();
            }
        }, URLs.UNIVERSITY_CLUBACTIVE_PASSLIST, parem);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The chain runs on every resume; with the call in onCreateView, a fresh view sends the
        // member request from both places.
        loadMember(1);

    }
}
