/*
 * Holds per-connection state that the access and session state machines read and replace. This
 * includes the current states, authentication, authorization, and session token and context.
 * execute checks that the transport supports the request, then runs it through the
 * RequestExecutor, retrying Recoverable exceptions and turning a non-OK ErrorResponse into a
 * RemoteException. transport sends a request directly without either step. Transport and executor
 * must be set before execute is called.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.RequestExecutor;
import cn.com.seltevo.portal.client.AccessState;
import cn.com.seltevo.portal.client.Connector;
import cn.com.seltevo.portal.client.Recoverable;
import cn.com.seltevo.portal.client.RemoteException;
import cn.com.seltevo.portal.client.SessionState;
import cn.com.seltevo.portal.client.Transport;
import cn.com.seltevo.portal.pojo.ErrorResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultConnector implements Connector {

    protected String sessionToken;

    protected String sessionContext;

    protected AccessState currentAccessState;

    protected SessionState currentSessionState;

    protected Transport transport;

    private RequestExecutor executor;

    protected Authorization authorization;

    protected Authentication authentication;

    /**
     * Package-private configured attempt count; see execute for how it is spent.
     */
    int retry;

    private final Logger logger = LoggerFactory.getLogger(DefaultConnector.class);


    public AccessState getCurrentAccessState() {

        return currentAccessState;

    }

    public SessionState getCurrentSessionState() {
        return currentSessionState;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public void setCurrentAccessState(AccessState currentAccessState) {
        this.currentAccessState = currentAccessState;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }

    public void setCurrentSessionState(SessionState currentSessionState) {
        this.currentSessionState = currentSessionState;
    }

    /**
     * Starts with both states unauthorized and no token, authentication or authorization, the same
     * condition revokeAccess and revokeSession restore later.
     */
    public DefaultConnector() {

        sessionContext = null;

        revokeAccess();

        revokeSession();

    }

    /**
     * Leaves sessionContext in place, so a later Find reuses it.
     */
    protected void revokeSession() {

        sessionToken = null;

        currentSessionState = SessionStates.UnauthorizedSessionState.instance();

        if (logger.isTraceEnabled()) {

            logger.trace("session authorization revoked.");

        }

    }

    /**
     * Leaves the session token and session state untouched.
     */
    protected void revokeAccess() {

        this.authentication = null;

        this.authorization = null;

        currentAccessState = AccessStates.UnauthorizedAccessState.instance();

        if (logger.isTraceEnabled()) {

            logger.trace("access authorization revoked.");

        }

    }


    public String getSessionToken() {
        return sessionToken;
    }

    public String getSessionContext() {

        // A null context becomes "".
        return StringUtils.defaultString(sessionContext, "");

    }


    public DefaultConnector setTransport(Transport transport) {

        this.transport = transport;

        return this;

    }

    public EntityEnclosingResponse transport(Request request, Context context) throws PortalException {

        // No retry and no error mapping; used by UnauthorizedAccessState and by CHECK_VERSION.
        return transport.execute(request, context);

    }

    public DefaultConnector setExecutor(RequestExecutor executor) {

        this.executor = executor;

        return this;
    }

    public DefaultConnector setRetry(int retry) {
        this.retry = retry;

        return this;
    }



    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {

        // An unsupported request fails before any attempt.
        if (!transport.supports(request)) {
            throw new RuntimeException(transport.getClass().getName() + " does not support requests of type " + request.getClass().getName());
        }


        if (logger.isTraceEnabled()) {

            logger.trace("executing request: {}", request);

        }

        // Remaining attempts for recoverable failures.
        int retry = this.retry;

        PortalException ex;

        do {

            try {

                EntityEnclosingResponse response = executor.execute(request, context);


                ErrorResponse error = response.getEntity().get(ErrorResponse.class);

                // A missing ErrorResponse, or one whose code equals OK, counts as success.
                if (error == null || error.getError() == PortalError.OK.getValue()) {

                    return response;

                }

                // An error response is thrown below without a retry, because only caught
                // Recoverable exceptions loop.
                ex = new RemoteException(PortalError.of(error.getError()), error.getDescription());

            } catch (PortalException e) {

                ex = e;

                if (e instanceof Recoverable) {

                    logger.debug("connector retrying...");


                    // With retry set to 3, the first two recoverable failures leave 2 and 1 and
                    // loop, while the third leaves 0 and is thrown, giving three attempts. A
                    // setting of 1 or less gives one attempt.
                    if (--retry > 0) {

                        continue;

                    }

                }

            }

            // Reached for error responses, non-recoverable exceptions and exhausted retries.
            throw ex;

        } while (true);

    }
}
