/*
 * Contract for the authentication and authorization step. Each setter takes the Context and
 * Request together with an Authentication or Authorization result. authorize runs the step for a
 * request and returns an entity-bearing response, or throws PortalException.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;

public interface AccessState {

    void setAuthorization(Context context, Request request, Authorization authorization);

    void setAuthentication(Context context, Request request, Authentication authentication);

    EntityEnclosingResponse authorize(Context context, Request request) throws PortalException;
}
