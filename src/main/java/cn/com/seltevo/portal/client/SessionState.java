/*
 * Contract for session operations. Each of connect, update, disconnect, get and find takes the
 * Connector to send through, the shared Context and the request, and returns an entity-bearing
 * response or throws PortalException. setSession takes a Connector and Request but no Context,
 * unlike the setters of AccessState.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.pojo.Session;

public interface SessionState {

    void setSession(Connector connector, Request request, Session session);

    EntityEnclosingResponse connect(Connector connector, Context context, Request request) throws PortalException;

    EntityEnclosingResponse update(Connector connector, Context context, Request request) throws PortalException;

    EntityEnclosingResponse disconnect(Connector connector, Context context, Request request) throws PortalException;

    EntityEnclosingResponse get(Connector connector, Context context, Request request) throws PortalException;

    EntityEnclosingResponse find(Connector connector, Context context, Request request) throws PortalException;

}
