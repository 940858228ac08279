/*
 * Dispatches a request by its operation to the connector's current session state, access state or
 * transport. CONNECT and TOKEN_CONNECT share the connect path, AUTHORIZE goes to the access state,
 * and CHECK_VERSION goes straight to the transport. Any other operation raises a GenericException.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.GenericException;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.RequestExecutor;
import cn.com.seltevo.portal.client.AccessState;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.SessionState;
import cn.com.seltevo.portal.ops.AbstractRequest;
import cn.com.seltevo.portal.ops.PortalOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRequestExecutor implements RequestExecutor {

    private final Logger logger = LoggerFactory.getLogger(DefaultRequestExecutor.class);


    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {

        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        AbstractRequest ar = (AbstractRequest) request;

        // Both states are read once before dispatch, so a state change during the call is not seen
        // here.
        AccessState accessState = connector.getCurrentAccessState();

        SessionState sessionState = connector.getCurrentSessionState();

        EntityEnclosingResponse response;

        PortalOperation operation = ar.getOperation();

        switch (operation) {
            case GET:

                // Session-state methods receive the connector as well as the context.
                response = sessionState.get(connector, context, request);

                break;

            case UPDATE:

                response = sessionState.update(connector, context, request);

                break;

            case DISCONNECT:

                response = sessionState.disconnect(connector, context, request);

                break;

            case CONNECT:

            case TOKEN_CONNECT:

                response = sessionState.connect(connector, context, request);

                break;

            case FIND:

                response = sessionState.find(connector, context, request);

                break;

            case AUTHORIZE:

                // An empty response when the current access state does not handle authorize.
                response = accessState.authorize(context, request);

                break;

            case CHECK_VERSION:

                // Bypasses both state machines.
                response = connector.transport(request, context);

                break;

            default:

                // Any operation not listed above ends here.
                throw new GenericException(PortalError.UNKNOWN_PORTAL_ERROR, "unsupported operation " + operation);
        }

        if (logger.isTraceEnabled()) {

            logger.trace("> {} result: {}", operation, response);

        }


        return response;

    }

}
