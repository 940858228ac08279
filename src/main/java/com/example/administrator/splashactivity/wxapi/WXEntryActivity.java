/*
 * Adds nothing of its own; all of its behavior comes from the Umeng social library's
 * WXCallbackActivity.
 */
package com.example.administrator.splashactivity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends
        WXCallbackActivity {

}
