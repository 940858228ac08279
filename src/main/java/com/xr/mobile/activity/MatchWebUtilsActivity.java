package com.xr.mobile.activity;

/**
 * 首页热门活动的网页：与 WebUtilsActivity 相同，按 "url" 加载页面并同步登录 cookie
 */
public class MatchWebUtilsActivity extends WebUtilsActivity {
}
