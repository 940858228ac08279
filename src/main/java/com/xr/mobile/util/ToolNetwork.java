/*
 * Singleton whose connectivity check delegates to HttpDataHelper; init keeps nothing and returns
 * the same instance so calls can chain.
 */
package com.xr.mobile.util;

import android.content.Context;

import com.xr.mobile.util.http.HttpDataHelper;

/**
 * 网络状态
 */
public class ToolNetwork {
	private static ToolNetwork instance = new ToolNetwork();

	public static ToolNetwork getInstance() {
		return instance;
	}

	public ToolNetwork init(Context context) {
		return this;
	}

	public boolean isConnected() {
		return HttpDataHelper.isNetworkConnected();
	}
}
