/*
 * Pairs a supports test on a request with an execute method that takes the request and a context
 * and returns an entity-bearing response or throws PortalException.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;

public interface Transport {

    boolean supports(Request request);

    EntityEnclosingResponse execute(Request request, Context context) throws PortalException;
}
