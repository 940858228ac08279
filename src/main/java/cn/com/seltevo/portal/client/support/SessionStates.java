/*
 * Implements the session state machine behind DefaultConnector as two singletons, one for an
 * online session and one for no session. Each operation either forwards the request through the
 * connector's transport or throws. Connect, disconnect and setSession also switch the connector's
 * current state. The connector argument is cast to DefaultConnector, so any other Connector fails
 * with a ClassCastException. Within these states, the connector goes online through a successful
 * connect or a setSession call, and a successful disconnect is the only way back.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.GenericException;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.Connector;
import cn.com.seltevo.portal.client.SessionState;
import cn.com.seltevo.portal.pojo.Session;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionStates {

    static class AuthorizedSessionState extends AbstractSessionState {

        /**
         * One shared instance serves every connector, since this state keeps no per-session
         * fields.
         */
        private static final AuthorizedSessionState instance = new AuthorizedSessionState();

        public static AuthorizedSessionState instance() {
            return instance;
        }

        @Override
        public void setSession(Connector connector, Request request, Session session) {
            updateSession(connector, request, session);
        }

        @Override
        public EntityEnclosingResponse connect(Connector connector, Context context, Request request) throws PortalException {
            // A second connect while online is rejected before anything is sent.
            throw new GenericException(PortalError.ALREADY_ONLINE, "already online");
        }

        @Override
        public EntityEnclosingResponse find(Connector connector, Context context, Request request) throws PortalException {
            final DefaultConnector conn = (DefaultConnector) connector;
            return conn.transport(request, context);
        }

        @Override
        public EntityEnclosingResponse get(Connector connector, Context context, Request request) throws PortalException {
            final DefaultConnector conn = (DefaultConnector) connector;
            return conn.transport(request, context);
        }

        @Override
        public EntityEnclosingResponse update(Connector connector, Context context, Request request) throws PortalException {
            final DefaultConnector conn = (DefaultConnector) connector;
            return conn.transport(request, context);
        }

        @Override
        public EntityEnclosingResponse disconnect(Connector connector, Context context, Request request) throws PortalException {
            final DefaultConnector conn = (DefaultConnector) connector;
            // Transport runs first. If it throws, the state switch below is skipped and the
            // connector stays online.
            EntityEnclosingResponse response = conn.transport(request, context);
            // after disconnecting, switch to unauthorized state.
            conn.setCurrentSessionState(UnauthorizedSessionState.instance);
            return response;
        }
    }

    static class UnauthorizedSessionState extends AbstractSessionState {

        private final static UnauthorizedSessionState instance = new UnauthorizedSessionState();
        private final Logger logger = LoggerFactory.getLogger(UnauthorizedSessionState.class);

        public static UnauthorizedSessionState instance() {
            return instance;
        }

        @Override
        public EntityEnclosingResponse connect(Connector connector, Context context, Request request) throws PortalException {
            final DefaultConnector conn = (DefaultConnector) connector;
            // Same order as disconnect: a failed connect throws before the switch, leaving the
            // connector unauthorized.
            EntityEnclosingResponse response = conn.transport(request, context);
            conn.setCurrentSessionState(AuthorizedSessionState.instance);
            return response;
        }

        @Override
        public EntityEnclosingResponse find(Connector connector, Context context, Request request) throws PortalException {
            DefaultConnector conn = (DefaultConnector) connector;
            return conn.transport(request, context);
        }

        @Override
        public EntityEnclosingResponse get(Connector connector, Context context, Request request) throws PortalException {
            // Without a session, get, update and disconnect fail locally with INTERNAL_ERROR and
            // never reach the transport.
            throw new GenericException(PortalError.INTERNAL_ERROR, "internal error");
        }

        @Override
        public EntityEnclosingResponse update(Connector connector, Context context, Request request) throws PortalException {
            throw new GenericException(PortalError.INTERNAL_ERROR, "internal error");
        }

        @Override
        public EntityEnclosingResponse disconnect(Connector connector, Context context, Request request) throws PortalException {
            throw new GenericException(PortalError.INTERNAL_ERROR, "internal error");
        }

        @Override
        public void setSession(Connector connector, Request request, Session session) {
            // Receiving a session while unauthorized stores its token and context, then marks the
            // connector online even if both values were empty.
            DefaultConnector conn = (DefaultConnector) connector;
            updateSession(connector, request, session);
            if (logger.isTraceEnabled()) {
                logger.trace("[Unauthorized Session] -> [Authorized]");
            }
            conn.setCurrentSessionState(AuthorizedSessionState.instance());
        }
    }

    abstract static class AbstractSessionState implements SessionState {

        private final Logger logger = LoggerFactory.getLogger(AbstractSessionState.class);

        /**
         * update session token.
         *
         * @param connector {@link Connector} to update
         * @param request   request to update
         * @param session   session to get update info from
         */
        protected void updateSession(Connector connector, Request request, Session session) {
            // A null session fails the assertion. A null or empty token or context leaves the
            // connector's current value in place, so a session carrying only one of them updates
            // just that one.
            final DefaultConnector conn = (DefaultConnector) connector;
            Asserts.notNull(session);
            String token = session.getToken();
            String context = session.getContext();
            if (!StringUtils.isEmpty(token)) {
                conn.setSessionToken(token);
                // The token is also copied into this request's credentials under session_token, so
                // the request being handled carries it too, not only the connector.
                request.getCredentials().setAttribute("session_token", token);
                if (logger.isTraceEnabled()) {
                    // abbreviate with width 16 logs only a prefix: a 40-character token appears as
                    // its first 13 characters followed by "...".
                    logger.trace("session token updated to {}", StringUtils.abbreviate(token, 16));
                }
            }

            if (!StringUtils.isEmpty(context)) {
                conn.setSessionContext(context);
                if (logger.isTraceEnabled()) {
                    logger.trace("session context updated to {}", StringUtils.abbreviate(context, 16));
                }
            }
        }
    }


}
