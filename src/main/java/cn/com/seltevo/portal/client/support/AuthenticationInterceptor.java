/*
 * Chain interceptor that runs access handling before a Managed request that requires
 * authentication continues down the chain. intercept asks the current access state to authorize
 * and filters the result, then executes the rest of the chain. filter applies authentication and
 * authorization through the base class, then maps error responses to exceptions, revoking access
 * for obsolete-access and access errors.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.AccessState;
import cn.com.seltevo.portal.client.InvalidAppCredentialsException;
import cn.com.seltevo.portal.client.Managed;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.RemoteException;
import cn.com.seltevo.portal.pojo.ErrorResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationInterceptor extends AbstractChainInterceptor {

    private final Logger logger = LoggerFactory.getLogger(AuthenticationInterceptor.class);

    private EntityEnclosingResponse interceptResponse(Context context, Request request, EntityEnclosingResponse response, PortalException ex) throws PortalException {

        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        if (ex != null) {

            // A failure clears authentication and authorization and returns to the unauthorized
            // state before rethrowing.
            connector.revokeAccess();

            throw ex;

        }

        // States are updated before the error check, so data in a response that also carries an
        // error is still applied.
        super.filter(context, request, response, null);

        ErrorResponse error = response.getEntity().get(ErrorResponse.class);

        if (error != null) {

            // A code that maps to PortalError.OK returns the response unchanged.
            PortalError err = PortalError.of(error.getError());

            if (err != PortalError.OK) {

                if (err.isAccessObsolete()) {

                    connector.revokeAccess();

                    if (logger.isTraceEnabled()) {

                        logger.trace("[AuthenticationInterceptor] access revoked.");

                    }

                    // Qualified so it is not confused with java.lang.SecurityException, which Java
                    // imports implicitly.
                    throw new cn.com.seltevo.portal.client.SecurityException(err, error.getDescription());

                } else if (err.isAccessSecurityError()) {

                    // Credential errors leave the current access state and its data in place.
                    throw new InvalidAppCredentialsException(err.getReason());

                } else if (err.isAccessError()) {

                    connector.revokeAccess();

                }

                // Reached for access errors, after revocation, and for any other non-OK code.
                throw new RemoteException(err, err.getReason());

            }


        }

        return response;

    }

    @Override
    public EntityEnclosingResponse intercept(Request request, Context context, RequestChainExecutor.VirtualChainExecutor chain) throws PortalException {

        PortalContext ctx = (PortalContext) context;

        DefaultConnector connector = (DefaultConnector) ctx.getConnector();

        if (request instanceof Managed) {

            if (Managed.class.cast(request).requiresAuthentication()) {

                AccessState accessState = connector.getCurrentAccessState();

                EntityEnclosingResponse response = accessState.authorize(context, request);

                // The filtered result is discarded; only its state changes and exceptions matter.
                // In the unauthorized state this is the Authorize response, and its Authentication
                // moves the connector to Challenged here.
                filter(context, request, response, null);


            }

        }

        // Requests that are not Managed, or do not require authentication, skip access handling
        // entirely.
        return chain.execute(request, context);

    }

    @Override
    public void filter(Context context, Request request, EntityEnclosingResponse response, PortalException ex) throws PortalException {

        interceptResponse(context, request, response, ex);

    }


}
