/*
 * Callback with one method that receives a request's result as an untyped Object, which the
 * receiver casts.
 */
package com.xr.mobile.util.http;

//请求返回值的回调接口
public interface HttpStrCallBack {
	void execute(Object obj);
}
