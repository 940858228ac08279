/*
 * Applies the authentication, authorization and session data carried by a response to the
 * connector's current states. filter casts the context to PortalContext and its connector to
 * DefaultConnector. It passes any authentication to the current access state, then any
 * authorization to whichever access state is current after that, then handles a SessionResponse
 * entity. AuthenticationInterceptor and AuthorizationInterceptor call it through super.filter
 * before checking for errors. The ex argument is not read here.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.AccessState;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.SessionState;
import cn.com.seltevo.portal.pojo.Session;
import cn.com.seltevo.portal.pojo.SessionResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractChainInterceptor implements RequestChainExecutor.ChainInterceptor {

    private final Logger logger = LoggerFactory.getLogger(AbstractChainInterceptor.class);

    @Override
    public void filter(Context context, Request request, EntityEnclosingResponse response, PortalException ex) throws PortalException {

        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        AccessState accessState = connector.getCurrentAccessState();

        Authentication authentication = response.getAuthentication();

        // Each setter is called on the access state current at its call, so a state that
        // switches the connector (for example on authentication) affects the authorization step
        // below.
        if (authentication != null) {

            accessState.setAuthentication(context, request, authentication);

        }

        Authorization authorization = response.getAuthorization();

        if (authorization != null) {

            connector.getCurrentAccessState().setAuthorization(context, request, authorization);

        }

        // The session state is read only after both access steps, but neither of those steps
        // replaces it, so it is the state that was current on entry.
        SessionState sessionState = connector.getCurrentSessionState();

        // A response without a SessionResponse entity leaves the session as it is. One whose
        // session is null revokes it, clearing the token and returning to the unauthorized session
        // state.
        SessionResponse sr = response.getEntity().get(SessionResponse.class);

        if (sr != null) {
            Session session = sr.getSession();
            if (session != null) {
                if (logger.isTraceEnabled()) {
                    logger.trace("[Interceptor] handle session.");
                }
                // Session states receive the connector itself rather than the context, unlike the
                // access-state calls above.
                sessionState.setSession(connector, request, session);
            } else {
                connector.revokeSession();
            }
        }

    }


}
