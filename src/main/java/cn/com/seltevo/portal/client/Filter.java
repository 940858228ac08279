/*
 * Hook that receives a context, a request, a response and a PortalException in one call, and may
 * itself throw PortalException.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;

public interface Filter {

    void filter(Context context, Request request, EntityEnclosingResponse response, PortalException exception)
            throws PortalException;
}
