/*
 * Shows the page given in the "url" extra inside a WebView, after copying the cookie string from
 * ToolMyHttp into the WebView cookie store for that URL. onCreate picks the layout from the
 * "state" extra, reads the share extras, and records the page's host as cookieHost. initSettings
 * then configures the WebView and attaches the clients before the first load. The WebViewClient
 * keeps lastUrl current, re-syncs cookies for links on the same host, and shows a bundled error
 * page when a load fails. The back key steps through WebView history before it closes the
 * activity.
 */
package com.xr.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xr.mobile.university.R;
import com.xr.mobile.util.http.ToolMyHttp;
import com.xr.mobile.util.ui.UIHelper;

public class WebUtilsActivity extends BaseActivity {

    private WebView webView;
    private String url;
    /**
     * Updated on every page start. JsObj.reload uses it to load the current page again.
     */
    private String lastUrl = null;
    private String image = null;
    private String description = null;
    private String state;
    private Boolean isShare = true;
    private String pageTitle;
    /**
     * The host of the starting URL. It is null when no url extra was given, and in that case
     * isCookieHost never matches.
     */
    private String cookieHost;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        state = getIntent().getStringExtra("state");
        if (state != null) {
            // Only the state value "1" selects the setContentView overload with two false flags.
            // Every other case uses the plain layout call.
            if (state.equals("1")) {
                if (state != null) {
                    setContentView(R.layout.activity_recruit_webview, false, false);
                } else {
                    setContentView(R.layout.activity_recruit_webview);
                }
            } else {
                setContentView(R.layout.activity_recruit_webview);
            }
        } else {
            setContentView(R.layout.activity_recruit_webview);
        }
        try {
            // When no "isShare" extra is present, sharing defaults to true.
            isShare = getIntent().getBooleanExtra("isShare", true);
            image = getIntent().getStringExtra("image");
            description = getIntent().getStringExtra("description");
            pageTitle = getIntent().getStringExtra("pageTitle");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置为上次加载的页面
        lastUrl = url;
        cookieHost = url != null ? Uri.parse(url).getHost() : null;

        webView = (WebView) findViewById(R.id.webview);
        webView.setDownloadListener(new MyDownLoadListener());
        initSettings();
        // Cookies are synced before loadUrl so the first request already carries them.
        synCookies(WebUtilsActivity.this, url);
        webView.loadUrl(url);
    }

    /**
     * 为WebView同步ToolMyHttp中的Cookie
     */
    public static void synCookies(Context context, String url) {
        // createInstance must be called before CookieSyncManager.getInstance on the platform
        // versions that require it. getCookie must return a non-null value, because split is
        // called on it. For example, "a=1; b=2" gives two setCookie calls, "a=1" and " b=2", both
        // stored for url.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookie = ToolMyHttp.getCookie();
        for (String c : cookie.split(";")) {
            cookieManager.setCookie(url, c);
            CookieSyncManager.getInstance().sync();
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A helper with two actions: reload loads lastUrl again, and alert shows the given text as a
     * toast.
     */
    class JsObj {
        private Context context;

        public JsObj(Context context) {
            this.context = context;
        }

        /**
         * 重新加载上次的页面
         */
        public void reload() {
            webView.loadUrl(lastUrl);
        }

        public void alert(String text) {
            UIHelper.ToastMessage(WebUtilsActivity.this, text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    setResult(RESULT_OK, new Intent());
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                return true;
        }
        return false;
    }

    /**
     * ChromeClient
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                // Titles longer than 15 characters are cut to their first 15, so a 20-character
                // title shows characters 0 to 14.
                if (title.length() > 15) {
                    setTitle(title.substring(0, 15));
                } else {
                    setTitle(title);
                }
            }
        }

        private View myView = null;
        private CustomViewCallback myCallback = null;


    };

    /**
     * 事件监听
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            lastUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        // Keeps every link inside this WebView by loading it here and returning true. Cookies are
        // synced again only when the link's host matches cookieHost.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isCookieHost(url)) {
                synCookies(WebUtilsActivity.this, url);
            }
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with the error page from the app's assets.
            view.loadUrl("file:///android_asset/error.html");
        }


    };

    /**
     * Compares hosts without regard to case. It returns false when cookieHost, the target, or the
     * target's parsed host is null.
     */
    private boolean isCookieHost(String target) {
        if (cookieHost == null || target == null) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(cookieHost);
    }

    private class MyDownLoadListener implements DownloadListener {
        @SuppressLint("NewApi")
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved inside the app. The URL is handed to whatever app handles
            // ACTION_VIEW, and startActivity throws ActivityNotFoundException if no app does.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 左边按钮
     */
    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
    }

    /**
     * 初始化浏览器
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // Must run before webView.loadUrl, because the chrome and view clients are attached here.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// js
        webSettings.setDomStorageEnabled(true);

        // 缓存机制
        webSettings.setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        String appCacheDir = this.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 10 = 10,485,760 bytes, which is a 10 MB application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，我设的是10M
        // 开启 database storage API 功能
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        String databaseDir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);

        webSettings.setGeolocationEnabled(true);
        // The geolocation database shares the app-private "database" directory with the web
        // database storage.
        webSettings.setGeolocationDatabasePath(databaseDir);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.requestFocus();
        // Uses the same user agent as ToolMyHttp, so the server sees one client for both the
        // native requests and the WebView requests.
        webView.getSettings().setUserAgentString(ToolMyHttp.getUserAgent());
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }
}
