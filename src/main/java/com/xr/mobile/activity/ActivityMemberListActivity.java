/*
 * Lists every sign-up for one activity whose id arrives in the "a_id" extra. onCreate attaches an
 * adapter with an empty list and then calls initData, which requests the member list with top=1.
 * handler_http turns the reply's "list" array into member objects and swaps them into the adapter.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xr.mobile.activity.adapter.AssActivityMemberListAdapter;
import com.xr.mobile.entity.AssociationsActivityMember;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityMemberListActivity extends BaseActivity {

	AssActivityMemberListAdapter listAdapter;
	ListView listView;
	Context context;
	
	int activity_id;
	
	/**
	 * what == 1 means success, and obj is JSON text whose "list" entries are each mapped by Gson.
	 */
	Handler handler_http = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1){
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(msg.obj.toString()).getAsJsonObject();
				JsonArray array = jsonObject.getAsJsonArray("list");
				List<AssociationsActivityMember> list = new ArrayList<AssociationsActivityMember>();
				for(int i=0;i<array.size();i++){
					JsonElement el = array.get(i);
					AssociationsActivityMember data = gson.fromJson(el, AssociationsActivityMember.class);
					list.add(data);
				}
				// Replaces the adapter's list and refreshes the view; an empty array gives an
				// empty list.
				listAdapter.setList(list);
				listAdapter.notifyDataSetChanged();
			}else{
				// On failure, obj carries the error text, which is appended to the toast.
				UIHelper.ToastMessage(context, "数据加载失败,"+ msg.obj.toString());
			}
			return false;
		}
		
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ass_activity_list);
		listView = (ListView)findViewById(R.id.listView);
		context = this;
		// Starting with an empty list lets the view be shown before the reply arrives.
		listAdapter = new AssActivityMemberListAdapter(this, new ArrayList<AssociationsActivityMember>());
		listView.setAdapter(listAdapter);
		setTitle("报名人员");
		// If the extra is absent or not stored as an int, the id is 0.
		activity_id = getIntent().getIntExtra("a_id", 0);
		initData();
	}

	private void initData(){		
		HttpDataHelper.get(handler_http, URLs.ASS_ACTIVITY_MEMBER_LIST, new HashMap<String, Object>(){{
			put("top",1);
			put("activity_id", activity_id);
		}});
	}
}
