/*
 * Lets the user drill down through a hierarchy of areas and returns the chosen one to the caller.
 * The top level is fetched without a parentId. Tapping a row stores it in parentArea and fetches
 * that area's children through the same HttpCallBack. A non-empty reply replaces the shown list.
 * An empty reply means the tapped area has no children, so it is returned under "area" with
 * RESULT_OK and the screen closes.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.ChoiceAreaAdapter;
import com.xr.mobile.entity.Area;
import com.xr.mobile.entity.AreaList;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择地区类
 */
public class ChoiceAreaActivity extends BaseActivity {

    private PullToRefreshListView areaView;
    private List<Area> listData = new ArrayList<Area>();
    private ChoiceAreaAdapter choiceAreaAdapter;
    private HttpCallBack callBack;
    private Long parentId;
    private Area parentArea;
    private Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since the platform rejects it
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choice_area);
        setTitle("选择地区");
        initView();
        initData();
    }

    public void initView(){
        areaView = (PullToRefreshListView) findViewById(R.id.area_slv);
        choiceAreaAdapter = new ChoiceAreaAdapter(ChoiceAreaActivity.this);
        // Pull gestures are switched off, so the widget serves as a plain tappable list.
        areaView.setPullToRefreshEnabled(false);
        areaView.setPullToRefreshOverScrollEnabled(false);
        choiceAreaAdapter.setList(listData);
        areaView.setAdapter(choiceAreaAdapter);
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to the first area in listData.
                parentArea=listData.get(position-1);
                loadListData(callBack,1,parentArea.getId());
            }
        });
    }

    public void initData(){
        if(callBack == null){
            callBack = getCallBack(areaView,choiceAreaAdapter);
        }
        if(listData.isEmpty()){
            loadListData(callBack,1,null);
        }
    }

    private HttpCallBack getCallBack(final View lv, final BaseAdapter adapter){
        HttpCallBack callBack=new HttpCallBack() {
            @Override
            public void callback(JSONObject jsonObject) {
                    // Only the JSON form of the callback acts; the string and byte forms do
                    // nothing.
                    AreaList areaList=new AreaList(jsonObject);
                    // If the first, top-level reply is empty, the screen closes with a null area,
                    // because only a tap sets parentArea.
                    if(areaList.getListData().size()>0) {
                        listData.clear();
                        listData.addAll(areaList.getListData());
                        choiceAreaAdapter.notifyDataSetChanged();
                    }else{
                        Intent in=new Intent();
                        in.putExtra("area",parentArea);
                        setResult(RESULT_OK,in);
                        finish();
                    }
            }

            @Override
            public void callback(String json) {

            }

            @Override
            public void callback(byte[] bytes) {

            }
        };
        return callBack;
    }

    private void loadListData(HttpCallBack callBack, final int action,Long parentId){
        myDialog = MMAlert.loading(ChoiceAreaActivity.this, "数据加载中..");
        String url = URLs.AREA_LIST;
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a parentId the request asks for the top level; the loading dialog is handed to
        // HttpDataHelper together with the callback.
        if(parentId!=null)  params.put("parentId",parentId);
        HttpDataHelper.get(ChoiceAreaActivity.this, myDialog, url, params, action,callBack);
    }
}
