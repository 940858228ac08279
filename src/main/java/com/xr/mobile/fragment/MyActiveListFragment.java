/*
 * Shows the logged-in member's activities as CampusAction rows in a plain list loaded once when
 * the view is created. onCreateView builds the adapter over an empty list, initData then sends the
 * request with the login uid, and handler_data replaces the adapter's list with the parsed rows.
 */
package com.xr.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.activity.adapter.MyActiveListAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActiveListFragment extends BaseFragment {
    Context context;
    ListView listView;
    MyActiveListAdapter listAdapter;
    int  ass_id;
    /**
     * Created with the fragment, so it handles replies on that thread's looper; only what 1 is
     * parsed, and any other code shows msg.obj's text in a toast.
     */
    Handler handler_data=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The reply must hold a "list" array of objects that Gson maps onto CampusAction.
                JsonArray array = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                List<CampusAction> list=new ArrayList<CampusAction>();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement el = array.get(i);

                    CampusAction data = gson.fromJson(el, CampusAction.class);
                    list.add(data);
                }
                // The new list replaces the old one whole, so a reload does not append.
                listAdapter.setList(list);
                listAdapter.notifyDataSetChanged();

            }else {
                UIHelper.ToastMessage(context,"数据加载失败,"+msg.obj.toString());
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing here.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_ass_activity_list, container, false);
        context=getActivity();
        listView=(ListView) view.findViewById(R.id.listView_activity);
        // Starts empty, so the list shows nothing until the reply arrives.
        listAdapter=new MyActiveListAdapter(context,new ArrayList<CampusAction>());
        listView.setAdapter(listAdapter);
        // Called after the adapter is set, because the handler writes into listAdapter.
        initData();
        return view;
    }

    public void initData(){
        // ass_id set through setAss_id is not used here.
        HttpDataHelper.get(handler_data,URLs.LOCAL_MY_ACTIVE,new HashMap<String,Object>(){{
            put("memberId",CustomApplication.getInstance().getLoginUid());
        }});
    }
    public void setAss_id(int ass_id) {
        this.ass_id = ass_id;
    }
}
