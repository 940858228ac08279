/*
 * Shows one web page in a WebView, chosen by the integer "flag" intent extra. A chain of ranges
 * sets the title, a switch over the same flag picks the page, and links clicked afterwards load in
 * the same view.
 */
package com.xr.mobile.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xr.mobile.university.R;

public class NewsWebViewActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_webview);
		webView = (WebView) findViewById(R.id.webview);
		// 添加js交互
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load come from the network instead of the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A missing extra gives -1, which falls in the flag < 3 title branch but matches no URL
		// case, so the view stays blank; 0 behaves the same way.
		int flag = getIntent().getIntExtra("flag", -1);
		// Flags 1–2 and 3–4 share titles by range, 5–14 each get their own, and 15 or above sets
		// no title here.
		if (flag < 3) {
			setTitle("校内新闻");
		} else if (flag >= 3 && flag < 5) {
			setTitle("国内外新闻");
		} else if (flag == 5) {
			setTitle("无线上网");
		} else if (flag == 6) {
			setTitle("有线上网");
		} else if (flag == 7) {
			setTitle("报道须知");
		} else if (flag == 8) {
			setTitle("入学新闻");
		} else if (flag == 9) {
			setTitle("相关资料");
		} else if (flag == 10) {
			setTitle("志愿服务");
		} else if (flag == 11) {
			setTitle("校园新闻");
		} else if (flag == 12) {
			setTitle("国内外新闻");
		} else if (flag == 13) {
			setTitle("爱淘宝");
		} else if (flag == 14) {
			setTitle("京东商城");
		}

		// Each case from 1 to 14 loads one fixed page; any other value loads nothing.
		switch (flag) {
		// 校内新闻
		case 1:
			webView.loadUrl("http://www.whu.edu.cn/info/1118/4355.htm");
			break;
		case 2:
			webView.loadUrl("http://www.whu.edu.cn/info/1118/4324.htm");
			break;
		// 国内外新闻
		case 3:
			webView.loadUrl("http://china.huanqiu.com/article/2015-07/7097785.html?from=bdwz");
			break;
		case 4:
			webView.loadUrl("http://www.chinanews.com/ty/2015/07-26/7427440.shtml");
			break;
		// 无线、有线上网
		case 5:
			webView.loadUrl("http://xxzx.whu.edu.cn/info/9376/58234.htm");
			break;
		case 6:
			webView.loadUrl("http://xxzx.whu.edu.cn/info/9377/58237.htm");
			break;
		// 报道须知
		case 7:
			webView.loadUrl("http://yx.whu.edu.cn/info/1007/1276.htm");
			break;
		// 入学新闻
		case 8:
			webView.loadUrl("http://yx.whu.edu.cn/xyzx.htm");
			break;
		// 相关资料
		case 9:
			webView.loadUrl("http://yx.whu.edu.cn/cjwt.htm");
			break;
		// 志愿服务
		case 10:
			webView.loadUrl("http://volunteers.whu.edu.cn/");
			break;
		// 校园新闻
		case 11:
			webView.loadUrl("http://www.whu.edu.cn/tzgg.htm");
			break;
		// 国内外新闻
		case 12:
			webView.loadUrl("http://jian.news.baidu.com/#list/4");
			break;
		// 爱淘宝
		case 13:
			webView.loadUrl("http://mosaic.re.taobao.com/search_ou?buckid=1&isinner=0&refpid=YOUR_TAOBAO_PID&keyword=%BA%FE%B1%B1%B9%BA%CE%EF&pid=YOUR_TAOBAO_PID&clk1=0210b8cb166e5e87851ccb5db3bcf8b1&upsid=0210b8cb166e5e87851ccb5db3bcf8b1");
			break;
		// 京东商城
		case 14:
			webView.loadUrl("http://www.jd.com/?cu=true&utm_source=baidu-pinzhuan&utm_medium=cpc&utm_campaign=t_288551095_baidupinzhuan&utm_term=0f3d30c8dba7459bb52f2eb5eba8ac7d_0_e824846553a04908af8653c8c3e30e78");
			break;
		}
		webView.setWebViewClient(new WebViewClient() {
			// Loading the clicked URL here and returning true keeps navigation inside this WebView
			// instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
