/*
 * Lists the associations a member belongs to and opens a detail screen for a tapped entry.
 * onCreate reads the member id from the launching intent and calls initData, which requests the id
 * list. data_handler then issues one detail request per id through loadAssInfo. Each detail reply
 * appends to the shared list and pushes it into the adapter, so rows appear in the order the
 * replies are handled.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xr.mobile.activity.adapter.AssListAdapter;
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的社团
 *
 */
public class MyAssActivity extends BaseActivity {

	Context context;
	@BindView(R.id.titleText)
	TextView titleText;
	@BindView(R.id.titleBack)
	ImageView titleBack;
	@BindView(R.id.listView_ass)
	ListView listViewAss;
	Intent intent;

	int memberId;
	/**
	 * Accumulates one AssociationsInfo per detail reply; the adapter is handed this same list
	 * after each addition.
	 */
	List<AssociationsInfo> list;
	AssociationsInfo data;
	AssListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = new Intent();
		setContentView(R.layout.activity_myass, false,false);
		ButterKnife.bind(this);
		titleText.setText("我的社团");
		list = new ArrayList<AssociationsInfo>();
		// The "m_id" extra must be a numeric string; Integer.valueOf throws on a missing or
		// non-numeric value, and the activity then fails to start.
		memberId = Integer.valueOf(getIntent().getStringExtra("m_id"));
		// Starts empty; loadAssInfo later replaces its contents with the shared list.
		listAdapter = new AssListAdapter(context, new ArrayList<AssociationsInfo>());
		listViewAss.setDivider(getResources().getDrawable(R.color.color_ce_gray));
		// A height of 0 hides the divider set just above.
		listViewAss.setDividerHeight(0);
		listViewAss.setAdapter(listAdapter);
		listViewAss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, AssDetaileActivity.class);
				// Passes the id, name and icon URL of the tapped association to
				// AssDetaileActivity.
				AssociationsInfo item = (AssociationsInfo) listAdapter.getItem(position);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				intent.putExtra("ico_url", item.getIco_url());
				startActivity(intent);
			}
		});
		initData();
	}


	private void initData() {
		Map<String , Object> parem = new HashMap<>();
		parem.put("member_id", memberId);
		// Asks for the member's associations with type 0; data_handler handles the reply.
		parem.put("type", 0);
		HttpDataHelper.get(data_handler, URLs.LOCAL_FINDASS_BYMEMBERANDTYPE, parem);
	}


	Handler data_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what == 1 is the success path, and msg.obj then holds JSON with a "list" array of
			// integer ids. For example, {"list":[3,7]} triggers two detail loads, for ids 3 and 7.
			// Any other what shows a toast built from msg.obj.
			if (msg.what == 1) {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonElement el = parser.parse(msg.obj.toString());
				JsonObject jsonObject = el.getAsJsonObject();
				JsonArray list = jsonObject.getAsJsonArray("list");
				if (!list.toString().equals("")) {
					for (int i = 0; i < list.size(); i ++) {
						loadAssInfo(list.get(i).getAsInt());
					}
				}

			} else {
				UIHelper.ToastMessage(context, "数据加载失败," + msg.obj.toString());
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});


	private void loadAssInfo(int id) {
		Map<String , Object> parem = new HashMap<>();
		parem.put("id", id);
		HttpDataHelper.get(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonElement el = parser.parse(msg.obj.toString());
					// The detail reply carries a single association object under "list", which
					// Gson maps onto AssociationsInfo.
					JsonElement el_v = el.getAsJsonObject().get("list");
					data = gson.fromJson(el_v, AssociationsInfo.class);
					list.add(data);
					// The whole list is handed over again and the adapter notified, so every
					// loaded row redraws after each single reply.
					listAdapter.setList(list);
					listAdapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(context, "数据加载失败," + msg.obj.toString());
				}
				return false;
			}
		}), URLs.ASS_DETAILE, parem);
	}


	@OnClick({R.id.titleBack})
	public void onClick() {
		this.finish();
	}
}
