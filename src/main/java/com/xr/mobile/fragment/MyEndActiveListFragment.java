/*
 * Lists one association's activities and opens the detail screen when a row is tapped. The
 * association id comes from setAss_id, which has to be called before onCreateView because initData
 * reads ass_id there; unset, the field keeps its default of 0. handler_data parses the reply into
 * AssoctationsActivity rows and hands them to the adapter, whose items the click listener reads
 * back.
 */
package com.xr.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.activity.ActivityDetaileActivity;
import com.xr.mobile.activity.adapter.AssActivityListAdapter;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEndActiveListFragment extends BaseFragment {
    Context context;
    ListView listView;
    /**
     * Read only once, when initData builds the request during onCreateView.
     */
    int  ass_id;
    AssActivityListAdapter listAdapter;
    /**
     * Handles replies on the looper of the thread that creates the fragment; code 1 is parsed and
     * any other code is shown as a toast.
     */
    Handler handler_data=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                List<AssoctationsActivity> list=new ArrayList<AssoctationsActivity>();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement el = array.get(i);
                    AssoctationsActivity data = gson.fromJson(el, AssoctationsActivity.class);
                    list.add(data);
                }
                // Replaces the adapter's rows whole instead of appending to them.
                listAdapter.setList(list);
                listAdapter.notifyDataSetChanged();

            }else {
                UIHelper.ToastMessage(context,"数据加载失败,"+msg.obj.toString());
            }
            // false passes the message on to the Handler's own empty handleMessage.
            return false;
        }
    });
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_ass_activity_list, container, false);
        context=getActivity();
        listView=(ListView) view.findViewById(R.id.listView_activity);
        listAdapter=new AssActivityListAdapter(context,new ArrayList<AssoctationsActivity>());
        listView.setAdapter(listAdapter);
        //点击事件进入活动详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so the row is cast back to the type the adapter was
                // filled with.
                AssoctationsActivity assA=(AssoctationsActivity) listAdapter.getItem(position);
                Intent intent=new Intent(context,ActivityDetaileActivity.class);
                // The whole row goes to the detail screen under the key "assA"; this putExtra
                // overload accepts it only as Serializable or Parcelable.
                intent.putExtra("assA",assA);
                startActivity(intent);
            }
        });

        // Runs after the adapter exists, since the reply handler writes into it.
        initData();

        return view;
    }


    public void initData(){
        HttpDataHelper.get(handler_data,URLs.ASS_ACTIVITY_LIST,new HashMap<String,Object>(){{
            // The anonymous map reads ass_id at the moment initData runs, so a later setAss_id
            // does not change a request already sent.
            put("ass_id",ass_id);
        }});

    }

    public void setAss_id(int ass_id) {
        this.ass_id = ass_id;
    }
}
