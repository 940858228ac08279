/*
 * Chain interceptor that gives a request whose operation requires a session a session token. If
 * the connector has no token, it injects a Find through the current session state and filters the
 * response, which hands any returned session to the session state. It fails with
 * SessionNotFoundException if the token is still missing afterwards. Otherwise it puts the stored
 * token on the request. Error responses become exceptions, and the session is revoked for
 * obsolete-session and authentication errors.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.RemoteException;
import cn.com.seltevo.portal.client.SessionNotFoundException;
import cn.com.seltevo.portal.client.SessionState;
import cn.com.seltevo.portal.ops.AbstractRequest;
import cn.com.seltevo.portal.ops.Find;
import cn.com.seltevo.portal.pojo.ErrorResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorizationInterceptor extends AbstractChainInterceptor {

    private final Logger logger = LoggerFactory.getLogger(AuthorizationInterceptor.class);


    private EntityEnclosingResponse interceptResponse(Context context, Request request, EntityEnclosingResponse response, PortalException ex) throws PortalException {


        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        if (ex != null) {

            // Only the session is revoked here; access state is left untouched.
            connector.revokeSession();

            throw ex;

        }

        super.filter(context, request, response, null);

        ErrorResponse error = response.getEntity().get(ErrorResponse.class);

        if (error != null) {

            PortalError err = PortalError.of(error.getError());

            if (err != PortalError.OK) {

                if (err.isSessionObsolete()) {

                    connector.revokeSession();

                    if (logger.isTraceEnabled()) {

                        logger.trace("[Authorization Interceptor] session revoked.");

                    }

                    throw new cn.com.seltevo.portal.client.SecurityException(err, error.getDescription());

                } else if (err.isSessionSecurityError()) {

                    // Session security errors keep the current session.
                    throw new cn.com.seltevo.portal.client.SecurityException(err, error.getDescription());

                } else if (err.isAuthenticationError()) {

                    // Revoked, then still reported as a RemoteException below.
                    connector.revokeSession();

                }

                throw new RemoteException(err, err.getReason());

            }


        }

        return response;
    }


    @Override
    public void filter(Context context, Request request, EntityEnclosingResponse response, PortalException ex) throws PortalException {

        interceptResponse(context, request, response, ex);

    }

    @Override
    public EntityEnclosingResponse intercept(Request request, Context context, RequestChainExecutor.VirtualChainExecutor chain) throws PortalException {

        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        AbstractRequest ar = (AbstractRequest) request;

        // Computed before the operation check; a null or empty token both count as missing.
        boolean requiresFind = StringUtils.isEmpty(connector.getSessionToken());

        if (ar.getOperation().requiresSession()) {

            if (requiresFind) {

                if (logger.isTraceEnabled()) {

                    logger.trace("Injecting Action.FIND");

                }

                SystemInformation info = ctx.getSystemInformation();

                // Built from the context's ip and mac and the connector's session context, which
                // getSessionContext returns as "" when unset.
                Find find = ctx.getClient().createFind(info.getIp(), info.getMac(), connector.getSessionContext());

                SessionState sessionState = connector.getCurrentSessionState();

                // The Find gets the original request's credentials, so the digest and tokens the
                // access step placed there accompany it.
                find.setCredentials(request.getCredentials());

                EntityEnclosingResponse response = sessionState.find(connector, context, find);

                // interceptResponse runs the base filter, which is where a session in the Find
                // response reaches the session state.
                interceptResponse(context, request, response, null);


                // A Find that returned no session, or a state that recorded no token, ends here.
                if (StringUtils.isEmpty(connector.getSessionToken())) {

                    throw new SessionNotFoundException();

                }

            } else {

                request.getCredentials().setAttribute("session_token", connector.getSessionToken());

            }

        }

        // Operations that do not require a session pass straight through.
        return chain.execute(request, context);

    }


}
