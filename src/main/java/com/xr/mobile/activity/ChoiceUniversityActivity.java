/*
 * Shows a list of universities and returns the tapped one to the caller under "entity" with
 * RESULT_OK. The list is fetched with HttpDataHelper.get and answered on a Handler from
 * getLvHandler. On success the handler passes arg1 as the load action to handleLvData, which
 * replaces universityData in place before the adapter is notified. Action 1 is the first load and
 * also checks the reply's cache age, starting an action 2 reload when the cache is 30 minutes old
 * or more. Action 2 only replaces the data.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.adapter.ChoiceUniversityAdapter;
import com.xr.mobile.entity.FQGProductList;
import com.xr.mobile.entity.University;
import com.xr.mobile.entity.UniversityList;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChoiceUniversityActivity extends BaseActivity {

    private PullToRefreshListView universityView;
    private List<University> universityData =new ArrayList<University>();
    private ChoiceUniversityAdapter universityAdapter;
    private Handler universityHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choice_university);
        setTitle("选择院校");
        initView();
        initData();
    }

    public void initView(){
        universityView = (PullToRefreshListView) findViewById(R.id.university_slv);
        universityAdapter=new ChoiceUniversityAdapter(ChoiceUniversityActivity.this);
        // Pull gestures are turned off, leaving the list as a plain tappable list.
        universityView.setPullToRefreshEnabled(false);
        universityView.setPullToRefreshOverScrollEnabled(false);
        universityAdapter.setList(universityData);
        universityView.setAdapter(universityAdapter);
        universityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to the first university in universityData.
                University entity=universityData.get(position-1);
                Intent in=new Intent();
                in.putExtra("entity",entity);
                setResult(RESULT_OK,in);
                finish();
            }
        });

        universityView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The handler field is read when the refresh fires rather than when the listener
                // is registered, and initData has set it by then.
                loadUniversityList(universityHandler,2);
            }
        });
    }
    public void initData(){
        // The handler is built only once, and a non-empty list skips the fetch.
        if(universityHandler == null){
            universityHandler = getLvHandler(universityView,universityAdapter);
        }
        if(universityData.isEmpty()){
            loadUniversityList(universityHandler,1);
        }
    }


    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // A what of 1 means success; 0 and -1 both toast the text of msg.obj, and any
                // other value is ignored.
                if (msg.what == 1) {
                    // 处理数据
                    handleLvData(msg.what, msg.obj, msg.arg1);
                    // 重新绑定数据
                    adapter.notifyDataSetChanged();
                } else if(msg.what == 0){
                    Toast.makeText(ChoiceUniversityActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    Toast.makeText(ChoiceUniversityActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    private void loadUniversityList(final Handler handler, final int action) {
        String url = URLs.UNIVERSITY_LIST;
        // An empty parameter map is sent; the trailing 1 is a fixed data type, and this screen
        // branches only on the action.
        HttpDataHelper.get(handler,url,new HashMap<String, Object>(),action,1);
    }

    /**
     * The what argument is not consulted, and an action other than 1 or 2 leaves the list
     * unchanged.
     */
    private void handleLvData(int what, Object obj, int actionType) {
        switch (actionType) {
            case 1:
                // The same JSON is parsed twice: as FQGProductList only to read its cache date,
                // and as UniversityList for the rows.
                FQGProductList listEntity = new FQGProductList((JSONObject) obj);
                UniversityList universityList=new UniversityList((JSONObject) obj);
                universityData.clear();
                universityData.addAll(universityList.getListData());
                // The cache age is checked after the rows are in place, so stale rows are shown
                // first and then replaced by the action 2 reload.
                autoRefreshData(listEntity.getCacheDate());
                break;
            case 2: // 缓存过期加载
                UniversityList universityTList=new UniversityList((JSONObject) obj);
                universityData.clear();
                universityData.addAll(universityTList.getListData());
                break;
        }
    }

    public void autoRefreshData(Long cacheDate) {
        Long currentDate = (new Date()).getTime();
        // 30 × 60 × 1000 = 1,800,000 ms; a cache date 45 minutes old triggers a reload, while a
        // null date or one 10 minutes old does not.
        if (cacheDate != null && ((currentDate - cacheDate) >= (30 * 60 * 1000))) {
            loadUniversityList(universityHandler,2);
            }
    }

}
