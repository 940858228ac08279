/*
 * Shows the list of student associations (the title reads "社团列表") under a rotating ad banner, and
 * starts the flow for creating a new association. onCreate sets up the list and calls initData,
 * which builds the banner and then sends two HTTP requests, one for the list and one for the ads.
 * Their replies come back to Handlers: data_handler fills the list adapter, and the banner handler
 * passes the ads through handleLvData into the shared adData list before rebuilding the indicator
 * dots. The create button chains three steps: it loads the member, then queries associations by
 * that member's phone, then opens the create screen or a "under review" dialog.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xr.mobile.activity.adapter.AssListAdapter;
import com.xr.mobile.activity.adapter.BannerViewAdapter;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Ad;
import com.xr.mobile.entity.AdList;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;
import com.xr.mobile.widget.Flipper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AssMainListActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null until that call.
     */
    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.tittle_createass)
    TextView tittleCreateass;


    /**
     * Starts empty; data_handler swaps in the downloaded list, and the item click listener reads
     * rows back from it by position.
     */
    AssListAdapter listAdapter;
    ListView listView;
    Context context;

    //轮播图广告
    private List<Ad> adData = new ArrayList<Ad>();
    /**
     * The banner view, its dot indicators and its adapter are set only by bindBannerData, which
     * must run before getLvHandler captures them.
     */
    private Flipper flipper;
    private LinearLayout indicatorContainer;
    private BannerViewAdapter bannerAdapter;
    //处理广告数据
    private Handler bannerHandler;

    /**
     * Replaced by Member.parse once loadMember succeeds; checkAssEnable reads its mobile number,
     * so it must run only after that.
     */
    private Member member = new Member();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ass_list_mian, false, false);
        ButterKnife.bind(this);
        context = this;

        titleText.setText("社团列表");
        tittleCreateass.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listView_ass);

        listAdapter = new AssListAdapter(context, new ArrayList<AssociationsInfo>());

        // A divider height of 0 hides the divider whatever drawable is set.
        listView.setDivider(getResources().getDrawable(R.color.color_ce_gray));
        listView.setDividerHeight(0);

        listView.setAdapter(listAdapter);
        // Forwards the tapped association's id, name and icon URL as extras so the detail screen
        // opens without fetching them first.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AssDetaileActivity.class);
                AssociationsInfo ai = (AssociationsInfo) listAdapter.getItem(position);
                intent.putExtra("id", ai.getId());
                intent.putExtra("name", ai.getName());
                intent.putExtra("ico_url", ai.getIco_url());

                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {

        // Runs first so flipper and bannerAdapter exist before getLvHandler captures them as final
        // parameters; reversing the order would bind the handler to nulls.
        bindBannerData();

        HttpDataHelper.get(data_handler, URLs.ASS_LIST, new HashMap<String, Object>());
        if (bannerHandler == null) {
            bannerHandler = this.getLvHandler(flipper, bannerAdapter);
        }

        // Ads are requested with action 1 and data type 3 only while nothing is cached in adData.
        if (adData.isEmpty()) {
            this.loadAdList(bannerHandler, 1, 3);

        }


    }


    /**
     * what == 1 means success: the reply's "list" array is turned element by element into
     * AssociationsInfo objects, and the adapter's data is replaced, not appended to. Any other
     * code shows msg.obj's text in a toast.
     */
    Handler data_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();

                JsonArray array = parser.parse(msg.obj.toString()).getAsJsonObject().getAsJsonArray("list");
                List<AssociationsInfo> list = new ArrayList<AssociationsInfo>();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement el = array.get(i);
                    AssociationsInfo data = gson.fromJson(el, AssociationsInfo.class);
                    list.add(data);
                }
                listAdapter.setList(list);
                listAdapter.notifyDataSetChanged();
            } else {
                UIHelper.ToastMessage(context, "数据加载失败," + msg.obj.toString());
            }
            return false;
        }
    });


    /**
     * 绑定幻灯片数据
     */
    public void bindBannerData() {
        // The flipper shares adData by reference through setData, so later clear/addAll calls on
        // adData change what the banner shows once notifyDataSetChanged is called.
        indicatorContainer = (LinearLayout) this.findViewById(R.id.ll_indicator_container);
        flipper = (Flipper) this.findViewById(R.id.home_bar_view);
        bannerAdapter = new BannerViewAdapter(this);
        bannerAdapter.setData(adData);
        flipper.setAdapter(bannerAdapter);
        flipper.setOnFlipListener(new Flipper.OnFlipListener() {
            @Override
            public void onFlip(int curSel) {
                // Enables only the dot whose index equals the flipped-to page and disables the
                // rest; for example curSel 2 of 4 lights the third dot.
                for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                    View itemview = indicatorContainer.getChildAt(i);
                    if (curSel == i) {
                        itemview.setEnabled(true);
                    } else {
                        itemview.setEnabled(false);
                    }
                }
            }
        });
        // Pages change every 5000 ms (5 seconds).
        flipper.setFlipInterval(5000);
        flipper.startFlipping();
    }


    /**
     * 广告图片处理
     */
    private Handler getLvHandler(final View lv, final BaseAdapter adapter) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // handleLvData reads the action from arg1 and the data type from arg2. These are
                // the same action values (1, 2) and data type (3) that loadAdList passes.
                if (msg.what == 1) {
                    handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
                    adapter.notifyDataSetChanged();
                    int lvId = lv.getId();
                    // Only the banner view rebuilds its dots and reloads its pages; a handler made
                    // for any other view just refreshes its adapter.
                    if (lvId == R.id.home_bar_view) {
                        initIndicator(adData.size());
                        flipper.changeData();
                    }

                } else {
                    if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(CustomApplication.getInstance());
                    }
                    // When a load fails and nothing is shown, the view is tagged 4.
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                    }
                }
            }
        };
    }

    /**
     * 更新广告数据
     *
     * @param what
     * @param obj
     * @param objtype
     * @param actiontype
     */
    private void handleLvData(int what, Object obj, int objtype, int actiontype) {
        // Action 1 (the first load) replaces the ads and may start a refresh. Action 2 (the
        // refresh) only replaces them. Because action 2 never calls autoRefreshData, a refresh
        // cannot trigger another refresh.
        switch (actiontype) {
            case 1:
                switch (objtype) {
                    case 3:
                        AdList listEntityTwo = new AdList((JSONObject) obj);
                        adData.clear();
                        adData.addAll(listEntityTwo.getListData());
                        autoRefreshData(listEntityTwo.getCacheDate(), 3);
                        break;
                }
                break;
            case 2:
                switch (objtype) {
                    case 3:
                        AdList listEntityTwo = new AdList((JSONObject) obj);
                        adData.clear();
                        adData.addAll(listEntityTwo.getListData());
                        break;
                }
                break;
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefreshData(Long cacheDate, int uiObj) {
        Long currentTime = new Date().getTime();
        // Reloads when the cache date is at least 1800000 ms (30 minutes) old. For example, data
        // cached 31 minutes ago leads to loadAdList(bannerHandler, 2, 3). A null cache date never
        // triggers a reload.
        if (cacheDate != null && (currentTime - cacheDate) >= 1800000L) {
            switch (uiObj) {
                case 3:
                    loadAdList(bannerHandler, 2, 3);
                    break;
            }
        }
    }

    /**
     * 广告列表
     *
     * @param handler
     * @param action
     * @param dataType
     */
    private void loadAdList(final Handler handler, final int action, int dataType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Asks for the ads at position id 9, along with the SIM operator value from getImsi, which
        // may be null.
        params.put("positionId", Long.valueOf(9));
        params.put("imsi", getImsi());
        System.out.println("---URLs.AD_LIST--->" + URLs.AD_LIST + params.toString());
        HttpDataHelper.get(handler, URLs.AD_LIST, params, action, dataType);
    }

    /**
     * 初始化显示底部显示器
     *
     * @param count
     */
    private void initIndicator(int count) {
        // The early return on zero ads keeps getChildAt(0) below from running on an empty
        // container. Old dots are removed first so each reload does not add more.
        if (count == 0) return;
        indicatorContainer.removeAllViews();
        // 创建底部指示器(小圆点)
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            View indicator = inflater.inflate(R.layout.indicator, null);
            indicator.setEnabled(false);
            indicatorContainer.addView(indicator);
        }
        // The first dot starts selected, matching the flipper's first page until onFlip updates
        // it.
        indicatorContainer.getChildAt(0).setEnabled(true);
    }

    /**
     * @return 运营商
     */
    public String getImsi() {
        String imsi = null;
        try {
            // Returns the SIM operator string, or null if the lookup throws.
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telManager.getSimOperator();
        } catch (Exception e) {
        }
        return imsi;
    }

    @OnClick({R.id.titleBack, R.id.tittle_createass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.tittle_createass:
                // Creating an association starts with loading the current member, and
                // checkAssEnable follows only on success.
                loadMember(1);
                break;
        }
    }

    private void checkAssEnable() {
        Handler handler_http = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                System.out.println("jx_________"+msg.obj.toString());

                // Only a successful reply carries the JSON with an integer "content"; a failure
                // carries a message or an exception.
                if (msg.what == 1) {
                    JsonParser jp = new JsonParser();
                    JsonElement parse = jp.parse(msg.obj.toString());
                    // A positive "content" shows the under-review dialog and zero opens
                    // AssCreateActivity. A negative value takes neither branch, so nothing
                    // happens.
                    JsonElement type = parse.getAsJsonObject().get("content");
                    int s = type.getAsInt();
                    System.out.println(s);
                    if (s > 0) {

                        showDialog("提示", "正在审核...");
                    } else if (s == 0) {
                        startActivity(new Intent(AssMainListActivity.this,AssCreateActivity.class));
                    }
                } else {
                    UIHelper.ToastMessage(context, "创建失败");
                }
                return false;
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the phone number taken from the member that loadMember just parsed.
        params.put("asser_phone", member.getMobile());
        HttpDataHelper.get(handler_http, URLs.ASS_FIND_ASS_BYPHONE, params);
    }


    public  void loadMember(int action) {

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 carries a JSONObject, 0 a plain failure and -1 an AppException, which
                // shows its own toast.
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    checkAssEnable();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };

        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<String, Object>(), action);
    }

    private void showDialog(String tittle, String text) {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog's width is 80% of the screen width; for example, a 1080-pixel-wide screen
        // gives 864 pixels.
        int w = displayMetrics.widthPixels;

        int h = displayMetrics.heightPixels;

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
        // The dialog cannot be cancelled, so the only ways out are its two click targets, and both
        // close this activity as well as the dialog.
        loadingDialog.setCancelable(false);
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess,
                null);
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        Button apply_btn_pass_sub = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
        RelativeLayout apply_rl_trans = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
        success_tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        loadingDialog.show();
        apply_btn_pass_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AssMainListActivity.this.finish();
                loadingDialog.dismiss();
            }
        });
        apply_rl_trans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AssMainListActivity.this.finish();
                loadingDialog.dismiss();

            }
        });
    }
}
