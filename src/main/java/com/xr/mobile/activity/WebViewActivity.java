/*
 * Shows a web page inside this screen, chosen by the integer "flag" extra of the launching Intent.
 * When flag is 0 or 1, the title is replaced and a fixed page is loaded. Any other value,
 * including the -1 default used when the extra is absent, loads nothing and keeps the "招聘" title.
 * The zoom, scroll bar and JavaScript settings are applied before the load. The WebViewClient and
 * the key listener are attached after the load call.
 */
package com.xr.mobile.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xr.mobile.university.R;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_webview);
        // Default title, kept only when flag matches neither branch below.
        setTitle("招聘");
        webView = (WebView)findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings=webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);  //设置是否支持缩放
        // Zoom support and built-in controls are enabled above, so the user can still zoom in from
        // this zoomed-out default.
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认缩放大小是C：CLOSE，M:MEDIUM，F：FAR
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // A missing extra yields -1, which takes neither branch, so the view stays blank.
        int flag=this.getIntent().getIntExtra("flag",-1);
        if (flag==0) {
            this.setTitle("求职招聘");
            webView.loadUrl("http://jump.luna.58.com/jump/sclk?url=UWd1sHcYPH9vP1cOrHTzPHbOsyd1symVIv6lUhIJFhnqXh66ULKGUBun0jdkyMIunAGjuMPvyH6Eijb3UguQRMPvwbG1IbIhUNF5ngKpIduRpMwyUb6r0yO6IywFEyw3nZuQujKCNaYdXR7ZRy6xpjKnidmduvOyU-I7uZFJUNQ8RvF5UhGWuZFcm-uRuvOyINFbHZKpw16dIbn3yA9vP-RniYIREMN3Ig-imMRni1DdiDE&lat=30.588729&lon=114.293434");
        }else if (flag==1) {
            this.setTitle("兼职中心");
            webView.loadUrl("http://www.jianzhi8.com/");
        }
        //导航链接到本webView里面，而不是在外部浏览器（拦截URL地址）
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps every followed link
                // here, not in an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        //设置返回键为后退并且拦截
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Stays false unless a back key-down could actually go back in history. Returning
                // false lets the event reach the activity, so with no history the back key behaves
                // as it normally would for the screen.
                boolean backKey = false;
                if( event.getAction() == KeyEvent.ACTION_DOWN ){
                    if( keyCode == KeyEvent.KEYCODE_BACK ){
                        if( webView.canGoBack() ){ // 是否有回退历史表
                            webView.goBack(); // 跳到网页回退功能上
                            backKey = true;
                        }
                    }
                }
                return backKey;
            }
        });
    }
}
