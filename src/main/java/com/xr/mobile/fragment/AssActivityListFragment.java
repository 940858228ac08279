/*
 * Shows the activities of one association in a plain ListView and opens a detail screen for a
 * tapped row. setAss_id must be called before onCreateView, because initData runs there and copies
 * ass_id into the query when the request is built. handler_data turns the "list" array of a
 * successful reply into a new list for the adapter. Any other reply becomes a toast that includes
 * msg.obj's text.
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

public class AssActivityListFragment extends BaseFragment {
    ListView listView;
    Context context;
    AssActivityListAdapter listAdapter;
    int ass_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getViews(inflater,R.layout.fragment_ass_activity_list,container,false);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listView_activity);
        // Starts empty; the real rows arrive only when handler_data passes a list to setList.
        listAdapter = new AssActivityListAdapter(context,new ArrayList<AssoctationsActivity>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the adapter, so it reflects the list last passed to setList.
                // Passing it as an extra requires AssoctationsActivity to be Serializable or
                // Parcelable.
                AssoctationsActivity assA = (AssoctationsActivity)listAdapter.getItem(position);
                Intent intent = new Intent(context,ActivityDetaileActivity.class);
                intent.putExtra("assA",assA);
                startActivity(intent);
            }
        });
        initData();
        return view;
    }
    public void initData(){
        // The double-brace HashMap is an anonymous subclass whose initializer reads ass_id right
        // now, so a later setAss_id takes effect only on the next initData.
        HttpDataHelper.get(handler_data,
                URLs.ASS_ACTIVITY_LIST,
                new HashMap<String, Object>(){
                    {
                        put("ass_id",ass_id);
                    }
                });
    }
    public void setAss_id(int ass_id) {
        this.ass_id = ass_id;
    }
    /**
     * Created while the fragment is constructed, this Handler binds to that thread's looper,
     * normally the main one, so the callback may touch the adapter.
     */
    Handler handler_data = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // Parsing here is not inside a try, so a success reply without a "list" object and
                // array throws out of the callback.
                JsonArray list = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                AssoctationsActivity data;
                List<AssoctationsActivity> activities = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    JsonElement el = list.get(i);
                    data = gson.fromJson(el, AssoctationsActivity.class);
                    activities.add(data);
                }
                // Each load replaces the adapter's rows with a fresh list instead of adding to
                // them.
                listAdapter.setList(activities);
                listAdapter.notifyDataSetChanged();
            }else {
                    // Every code other than 1 ends here, and msg.obj's string form follows the
                    // comma in the toast text.
                    UIHelper.ToastMessage(context, "数据加载失败,"+msg.obj.toString());
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing on a plain Handler.
            return false;
        }
    });
}
