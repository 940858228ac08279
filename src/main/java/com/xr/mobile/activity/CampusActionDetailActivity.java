/*
 * Shows the details of one campus activity in a WebView and lets the user open its voting or
 * registration page. The CampusAction passed as the "entity" intent extra supplies the id used in
 * every URL. For that reason onCreate reads it first, then configures the WebView in initView and
 * loads the content page in initData. The vote and register buttons check the activity's open flag
 * and either show a toast or start WebUtilsActivity with a URL built from the same id.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xr.mobile.entity.CampusAction;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.ToolMyHttp;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

/**
 * 【活动详情】
 */
public class CampusActionDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    private CampusAction campusAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_action_detail);
        setTitle("活动详情");
        campusAction = (CampusAction) getIntent().getSerializableExtra("entity");
        initView();
        initData();
        findViewById(R.id.campus_action_detail_details).setOnClickListener(this);
        findViewById(R.id.campus_action_detail_tp).setOnClickListener(this);
        findViewById(R.id.campus_action_detail_bm).setOnClickListener(this);
    }

    /**
     * 初始化组件
     */
    public void initView() {
        webView = (WebView) findViewById(R.id.campus_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are fetched from the network rather than the WebView cache, so each visit shows
        // current content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        // Page requests carry the same user agent string that ToolMyHttp supplies.
        webView.getSettings().setUserAgentString(ToolMyHttp.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // On any load error the failed page is replaced in the same view by a bundled asset
            // page.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载本地的error.html
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //更改标题，超过12字时截取前10字
                if (title != null) {
                    // A null title leaves the one set in onCreate; a 15-character title becomes
                    // its first 10 characters, while one of exactly 12 is kept whole.
                    if (title.length() > 12) {
                        setTitle(title.substring(0, 10));
                    } else {
                        setTitle(title);
                    }
                }
            }
        };
        webView.setWebChromeClient(wvcc);

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The id is appended as a path segment, so id 42 gives URL_API_HOST +
        // "/activity/content/42".
        webView.loadUrl(URLs.URL_API_HOST + "/activity/content/" + campusAction.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.campus_action_detail_details:

                break;
            case R.id.campus_action_detail_tp:
                tp();
                break;
            case R.id.campus_action_detail_bm:
                bm();
                break;
            default:
                break;

        }
    }

    /*
     * 【报名】
	 */
    public void bm() {
        // getIsOpen is checked against null first because it is a Boolean. Only an explicit true
        // goes on to registration, while null and false show the same toast.
        if (campusAction.getIsOpen() == null) {
            UIHelper.ToastMessage(this, "抱歉亲，报名暂未开启，请常来看看哦");
        } else if (campusAction.getIsOpen() == false) {
            UIHelper.ToastMessage(this, "抱歉亲，报名暂未开启，请常来看看哦");
        } else {
            Intent intent = new Intent(this, WebUtilsActivity.class);
            // The activity id travels as the activityId query parameter and the whole URL is
            // passed under the "url" extra.
            String url = URLs.URL_API_HOST + "/activity_reg/reg?activityId=" + campusAction.getId();
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /*
     * 【投票】
     */
    public void tp() {
        // Voting follows the same open-flag rule as registration but opens the work list for this
        // activity id.
        if (campusAction.getIsOpen() == null) {
            UIHelper.ToastMessage(this, "抱歉亲，暂未开启投票，我们等待着您宝贵的一票");
        } else if (campusAction.getIsOpen() == false) {
            UIHelper.ToastMessage(this, "抱歉亲，暂未开启投票，我们等待着您宝贵的一票");
        } else {
            Intent intent = new Intent(this, WebUtilsActivity.class);
            String url = URLs.URL_API_HOST + "/activityStageWork/list?activityId=" + campusAction.getId();
            intent.putExtra("url", url);
            startActivity(intent);
        }

    }

}
