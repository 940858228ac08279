/*
 * Has the same shape as RequestExecutor.execute: it takes a request and a context and returns an
 * entity-bearing response.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;

public interface Interceptor {

    EntityEnclosingResponse intercept(Request request, Context context) throws PortalException;
}
