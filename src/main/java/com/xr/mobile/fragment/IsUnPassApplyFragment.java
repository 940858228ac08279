/*
 * Shows the member's activity applications with isPass 2 in a pull-to-refresh list. loadMember
 * fetches the member info, and its handler stores a Member and starts loadAssIsUnPassActivice.
 * That method requests the member's associations of type 1, clears the static assList, and calls
 * loadAssListActive once for each returned id. Each of those replies replaces its association's
 * rows and refreshes the adapter that initView built over assList. The chain runs when the view is
 * created, on pull-down and in onResume.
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
import com.xr.mobile.activity.adapter.IsUnPassFragmentListAdapter;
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

public class IsUnPassApplyFragment extends BaseFragment {
    PullToRefreshListView fragment_isunpass_list;
    /**
     * Filled by the member-info reply; both later requests read its id and are started only from
     * that handler.
     */
    Member member;
    /**
     * Keeps only the most recently parsed row; every row goes into assList.
     */
    AssoctationsActivity assoctationsActivity;
    /**
     * Reads assList itself, so edits to the list appear only after notifyDataSetChanged.
     */
    IsUnPassFragmentListAdapter isUnPassFragmentListAdapter;
    /**
     * Static and shared by every instance of this fragment; each successful pass_list response
     * replaces the rows of its own association.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    /**
     * Set once initView has returned; handlers use it later to show toasts.
     */
    Context context;
    private Dialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_unpass, container, false);
        initView(view);
        context = getActivity();
        return view;
    }

    public void initView(View view){
        // Starts the request before the list view and adapter are assigned below; both must exist
        // when a reply is handled.
        initData();
        fragment_isunpass_list = (PullToRefreshListView) view.findViewById(R.id.fragment_unpass_list);
        // Since assList is static, rows from an earlier instance show until new replies replace
        // them.
        isUnPassFragmentListAdapter = new IsUnPassFragmentListAdapter(getActivity(), assList);
        fragment_isunpass_list.setAdapter(isUnPassFragmentListAdapter);
        fragment_isunpass_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts the chain at the member info request.
                loadMember(1);
            }
        });
        //设置点击事件
        fragment_isunpass_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }
    private void initData() {
        loadMember(1);
    }

    public void loadMember(int action) {
        // Bound to the calling thread's looper. what 1 means a JSONObject reply, 0 a failure and
        // -1 an AppException in msg.obj.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    // Runs only once the member is known, because the next request sends its id.
                    loadAssIsUnPassActivice();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_isunpass_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_isunpass_list.onRefreshComplete();
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<String, Object>(), action);
    }

    public void loadAssIsUnPassActivice() {

        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("member_id", member.getId());
        // Asks for the member's associations of type 1, the same query the passed fragment sends.
        parem.put("type", 1);
        HttpDataHelper.get(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // Expects a "list" array of integer ids; with {"list":[5]} a single
                        // loadAssListActive(5) is sent. Any RuntimeException from these steps goes
                        // to the catch below.
                        JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                        if (!list.toString().equals("")) {
                            // Emptying the list first removes associations the member no longer
                            // belongs to.
                            assList.clear();
                            isUnPassFragmentListAdapter.notifyDataSetChanged();
                            for (int i = 0; i < list.size(); i++) {
                                loadAssListActive(list.get(i).getAsInt());
                            }
                        }
                        // With no association no list reply comes to end the refresh.
                        if (list.size() == 0) {
                            fragment_isunpass_list.onRefreshComplete();
                        }

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        fragment_isunpass_list.onRefreshComplete();
                    }
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_isunpass_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_isunpass_list.onRefreshComplete();
                }
            }
        }, URLs.LOCAL_FINDASS_BYMEMBERANDTYPE, parem);
    }

    private void loadAssListActive(int assId) {

        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("ass_id", assId);
        // isPass 2 picks this fragment's rows, unlike 0 in the passed fragment.
        parem.put("isPass", 2);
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
                            // For example, with rows of associations 5 and 8 in the list, a reply
                            // for 5 drops only the rows of 5 before adding the new ones.
                            if (Integer.valueOf(assId).equals(it.next().getAssociations_id())) {
                                it.remove();
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            JsonElement el = list.get(i);
                            // Gson builds each row from the element's fields by name.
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
                isUnPassFragmentListAdapter.notifyDataSetChanged();
                // Stops the refresh indicator whatever the reply.
                fragment_isunpass_list.onRefreshComplete();
            }
        }, URLs.UNIVERSITY_CLUBACTIVE_PASSLIST, parem);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads; on first display this adds to the load started from onCreateView.
        loadMember(1);

    }
}
