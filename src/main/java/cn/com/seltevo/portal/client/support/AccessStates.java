/*
 * State machine that gains access to the portal for a connector. Unauthorized sends an Authorize
 * operation straight through the transport. When a response carries an Authentication,
 * Unauthorized stores it, answers its nonce and challenge with the shared secret, and moves to
 * Challenged. Challenged repeats that answer on each request until an Authorization arrives, which
 * stores the token and moves to Authorized. Authorized then puts client_token on every request.
 * Every step first rebuilds the request digest, and the states are singletons that keep all
 * per-connector data on DefaultConnector.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.AccessState;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.support.rest.RestRequestWrapper;
import cn.com.seltevo.portal.ops.Authorize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessStates {
    /**
     * Starting access state, and the one DefaultConnector.revokeAccess returns to.
     */
    public static class UnauthorizedAccessState extends AccessStateSupport {


        /**
         * Holds no connector data, so one instance serves every connector.
         */
        private static final UnauthorizedAccessState instance = new UnauthorizedAccessState();


        public static UnauthorizedAccessState instance() {
            return instance;
        }

        private final Logger logger = LoggerFactory.getLogger(UnauthorizedAccessState.class);


        @Override
        public EntityEnclosingResponse authorize(Context context, Request request) throws PortalException {

            if (logger.isTraceEnabled()) {

                logger.trace("[Unauthorized] -> authorize");

            }

            PortalContext ctx = (PortalContext) context;

            RestRequestWrapper wrapper = (RestRequestWrapper) request;

            // The system id, ip and mac come from the wrapper's system information, while
            // setAuthentication takes the shared secret from the context's system information.
            Authorize authorize = ctx.getClient()
                    .createAuthorize(wrapper.getSystemInformation().getId(),
                            Authorize.REST_API_RESPONSE_TYPE,
                            Authorize.REST_API_SCOPE,
                            String.valueOf(true),
                            String.valueOf(false),
                            wrapper.getSystemInformation().getIp(),
                            wrapper.getSystemInformation().getMac());

            DefaultConnector connector = (DefaultConnector) ctx.getConnector();

            // Sent through the transport directly, so it skips the executor and the connector's
            // retry loop. The calling interceptor then filters this response, which is how its
            // Authentication reaches setAuthentication below.
            return connector.transport(authorize, context);

        }

        @Override
        public void setAuthentication(Context context, Request request, Authentication authentication) {

            Asserts.notNull(authentication);

            RestRequestWrapper wrapper = (RestRequestWrapper) request;

            PortalContext ctx = (PortalContext) context;

            SystemInformation info = ctx.getSystemInformation();

            DefaultConnector connector = (DefaultConnector) ctx.getConnector();

            // The digest is rebuilt before the challenge is answered, because rebuilding clears
            // every credential attribute.
            recreateDigest(wrapper, ctx);

            connector.setAuthentication(authentication);

            // Answers on the current request at once, so the request that triggered authorization
            // goes out already answered.
            wrapper.answerChallenge(authentication.getNonce(), authentication.getChallenge(), info.getSharedSecret());

            // The state switches last; AbstractChainInterceptor then fetches the current state
            // again, so an Authorization in the same response reaches Challenged.
            connector.setCurrentAccessState(ChallengedAccessState.instance());

            if (logger.isTraceEnabled()) {

                logger.trace("[Unauthorized] -> [Challenged].");

            }


        }


    }

    /**
     * Final access state, left only through revokeAccess.
     */
    public static class AuthorizedAccessState extends AccessStateSupport {


        private static final AuthorizedAccessState instance = new AuthorizedAccessState();


        public static AuthorizedAccessState instance() {
            return instance;
        }

        private final Logger logger = LoggerFactory.getLogger(AuthorizedAccessState.class);


        @Override
        public EntityEnclosingResponse authorize(Context context, Request request) throws PortalException {

            PortalContext ctx = (PortalContext) context;

            DefaultConnector connector = (DefaultConnector) ctx.getConnector();

            // Stored by ChallengedAccessState.setAuthorization; if it is null here, the assertion
            // fails.
            Authorization authorization = connector.getAuthorization();

            Asserts.notNull(authorization);

            RestRequestWrapper wrapper = (RestRequestWrapper) request;

            recreateDigest(wrapper, ctx);

            // The token must be set after recreateDigest on every request, since the rebuild
            // removes it.
            request.getCredentials().setAttribute("client_token", authorization.getToken());

            if (logger.isTraceEnabled()) {

                logger.trace("[Authorized] client token set.");

            }

            return ResponseSupport.empty();

        }
    }


    public static class AccessStateSupport implements AccessState {

        private final Logger logger = LoggerFactory.getLogger(AccessStateSupport.class);


        /**
         * Clears all credential attributes, including any client_token or session_token, then sets
         * up a digest for the system id. Callers add back what they need afterwards.
         */
        protected void recreateDigest(RestRequestWrapper request, PortalContext context) {

            SystemInformation info = context.getSystemInformation();

            request.getCredentials().clear();

            request.setupDigest(info.getId());

            if (logger.isTraceEnabled()) {

                logger.trace("request digest recreated.");

            }

        }

        /**
         * Default no-ops: a state answers authorize with an empty response and ignores events it
         * does not handle.
         */
        @Override
        public EntityEnclosingResponse authorize(Context context, Request request) throws PortalException {
            // Returned when a state has nothing to send, as AuthenticationInterceptor still
            // filters whatever authorize returns.
            return ResponseSupport.empty();
        }

        @Override
        public void setAuthentication(Context context, Request request, Authentication authentication) {

        }

        @Override
        public void setAuthorization(Context context, Request request, Authorization authorization) {

        }
    }

    /**
     * Reached after authentication; it waits for an Authorization.
     */
    public static class ChallengedAccessState extends AccessStateSupport {

        private static final ChallengedAccessState instance = new ChallengedAccessState();


        public static ChallengedAccessState instance() {
            return instance;
        }

        private final Logger logger = LoggerFactory.getLogger(ChallengedAccessState.class);


        @Override
        public EntityEnclosingResponse authorize(Context context, Request request) {

            PortalContext ctx = (PortalContext) context;

            DefaultConnector connector = (DefaultConnector) ctx.getConnector();

            Authentication authentication = connector.getAuthentication();

            Asserts.notNull(authentication);

            SystemInformation info = ctx.getSystemInformation();

            RestRequestWrapper wrapper = (RestRequestWrapper) request;

            recreateDigest(wrapper, ctx);

            // Uses the nonce and challenge stored on the connector, so every request in this state
            // carries the same answer until authorization arrives.
            wrapper.answerChallenge(authentication.getNonce(), authentication.getChallenge(), info.getSharedSecret());

            if (logger.isTraceEnabled()) {

                logger.trace("[Challenged] answered challenge.");

            }

            return ResponseSupport.empty();

        }

        @Override
        public void setAuthorization(Context context, Request request, Authorization authorization) {


            Asserts.notNull(authorization);

            RestRequestWrapper wrapper = (RestRequestWrapper) request;

            PortalContext ctx = (PortalContext) context;

            DefaultConnector connector = (DefaultConnector) ctx.getConnector();

            recreateDigest(wrapper, ctx);

            // Set on this request and also stored on the connector, so later requests get it
            // through AuthorizedAccessState.authorize.
            request.getCredentials().setAttribute("client_token", authorization.getToken());

            connector.setAuthorization(authorization);

            connector.setCurrentAccessState(AuthorizedAccessState.instance());

            if (logger.isTraceEnabled()) {

                logger.trace("[Challenged] -> [Authorized].");

            }


        }


    }


}
