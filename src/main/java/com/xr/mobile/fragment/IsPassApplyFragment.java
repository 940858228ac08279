/*
 * Lists the activities of the associations the current member belongs to, using a chain of three
 * requests: member info, then the member's association ids, then one activity-list request per id.
 * Each step is started from the previous step's Handler reply. The first two steps end the
 * pull-to-refresh state on failure, and the last step ends it after every reply. Rows collect in a
 * static list shared by every instance of the fragment and are replaced one association at a time
 * as replies arrive.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.IsPassFragmentListAdapter;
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

public class IsPassApplyFragment extends BaseFragment {
    PullToRefreshListView fragment_ispass_list;
    IsPassFragmentListAdapter mIsPassFragmentListAdapter;
    /**
     * Static, so its rows outlive any single fragment view and are shared with every instance of
     * the fragment.
     */
    private static final List<AssoctationsActivity> assList = new ArrayList<>();
    /**
     * Reused only as a holder for the row most recently parsed in loadAssListActive.
     */
    AssoctationsActivity assoctationsActivity;
    Context context;
    Member member;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_ispass, container, false);
        // initView starts the first request before fragment_ispass_list and context are assigned.
        // The handlers read those fields only when they handle a reply.
        initView(view);
        context = getActivity();
        return view;
    }

    public void initView(View view) {
        initData();
        fragment_ispass_list = (PullToRefreshListView) view.findViewById(R.id.fragment_ispass_list);
        mIsPassFragmentListAdapter = new IsPassFragmentListAdapter(getActivity(), assList);
        fragment_ispass_list.setAdapter(mIsPassFragmentListAdapter);
        fragment_ispass_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts the whole chain from member info.
                loadMember(1);
            }
        });
        fragment_ispass_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    private void initData() {
        loadMember(1);
    }

    public void loadMember(int action) {
        android.os.Handler handler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    // The parsed member must be stored before the next step, because both later
                    // requests send member.getId().
                    member = Member.parse(jsonData);
                    loadAssPassActivice();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_ispass_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_ispass_list.onRefreshComplete();
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap(), action);
    }

    public void loadAssPassActivice() {
        Map<String, Object> parem = new HashMap<String, Object>();
        parem.put("member_id", member.getId());
        // type 1 is sent to the association lookup. Its reply is expected to hold a "list" array
        // of integer association ids.
        parem.put("type", 1);
        HttpDataHelper.get(new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {

                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonObject result = parser.parse(msg.obj.toString()).getAsJsonObject();
                        JsonArray list = result.getAsJsonArray("list");
                        if (!list.toString().equals("")) {
                            // The list is emptied before the per-association requests, so
                            // associations no longer returned for the member lose their rows.
                            assList.clear();
                            mIsPassFragmentListAdapter.notifyDataSetChanged();
                            for (int i = 0; i < list.size(); i++) {
                                // Each id gets its own request, and that request's reply merges
                                // its rows into assList.
                                loadAssListActive(list.get(i).getAsInt());
                            }

                        }
                        // With no association no list reply comes to end the refresh.
                        if (list.size() == 0) {
                            fragment_ispass_list.onRefreshComplete();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        fragment_ispass_list.onRefreshComplete();
                    }

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                    fragment_ispass_list.onRefreshComplete();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    fragment_ispass_list.onRefreshComplete();
                }


            }
        }, URLs.LOCAL_FINDASS_BYMEMBERANDTYPE, parem);
    }

    /**
     * Fetches the passed (isPass 1) activities of one association for the current member and swaps
     * them into assList.
     */
    private void loadAssListActive(int assId) {

        Map<String, Object> parem = new HashMap<>();
        parem.put("ass_id", assId);
        parem.put("isPass", 1);
        parem.put("member_id", member.getId());
        HttpDataHelper.get(new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {

                        Gson gson = new Gson();
                        JsonElement el;
                        JsonParser parser = new JsonParser();
                        JsonObject result = parser.parse(msg.obj.toString()).getAsJsonObject();
                        JsonArray list = result.getAsJsonArray("list");
                        // Each reply replaces the rows of its own association only.
                        for (Iterator<AssoctationsActivity> it = assList.iterator(); it.hasNext(); ) {
                            // The id is boxed as an Integer, so a row matches only when
                            // getAssociations_id() returns an equal Integer.
                            if (Integer.valueOf(assId).equals(it.next().getAssociations_id())) {
                                it.remove();
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            el = list.get(i);
                            // Each array element is mapped by Gson onto AssoctationsActivity field
                            // by field.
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
                // Runs after every outcome, so the first association reply to arrive ends the
                // refresh indicator, and each later reply only updates the list.
                mIsPassFragmentListAdapter.notifyDataSetChanged();
                fragment_ispass_list.onRefreshComplete();
            }
        }, URLs.UNIVERSITY_CLUBACTIVE_PASSLIST, parem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first show, so a first display starts the chain both
        // here and from initData.
        loadMember(1);
    }
}
