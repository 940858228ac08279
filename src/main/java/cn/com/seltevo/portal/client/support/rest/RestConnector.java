/*
 * Adapts the default connector to REST requests. execute and transport both rebuild the request as
 * a RestRequestWrapper for the current context, and transport also signs it when its entry point
 * requires authentication.
 */
package cn.com.seltevo.portal.client.support.rest;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.support.DefaultConnector;
import cn.com.seltevo.portal.ops.AbstractRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RestConnector extends DefaultConnector {

    private final Logger logger = LoggerFactory.getLogger(RestConnector.class);

    /**
     * The casts throw ClassCastException unless the request is an AbstractRequest and the context
     * a PortalRestContext.
     */
    @Override
    public EntityEnclosingResponse transport(Request request, Context context) throws PortalException {
        AbstractRequest req = AbstractRequest.class.cast(request);
        PortalRestContext ctx = PortalRestContext.class.cast(context);

        // wrap unwraps an existing wrapper first, so a request already wrapped by execute is
        // rebuilt around its original, not nested.
        RestRequestWrapper wrapper = RestRequestWrapper.wrap(ctx, req);
        if (wrapper.requiresAuthentication()) {
            // The shared secret from the context's system information is the signing key. Signing
            // needs a non-empty digest, or it throws IllegalStateException.
            wrapper.sign(wrapper.getSystemInformation().getSharedSecret());
            if (logger.isTraceEnabled()) {
                logger.trace("request wrapped and signed.");
            }
        }
        return super.transport(wrapper, ctx);
    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        PortalRestContext ctx = PortalRestContext.class.cast(context);
        AbstractRequest ar = AbstractRequest.class.cast(request);
        // The wrapper is built from the cast context, but the original reference is passed on,
        // which is the same object.
        return super.execute(RestRequestWrapper.wrap(ctx, ar), context);
    }
}
