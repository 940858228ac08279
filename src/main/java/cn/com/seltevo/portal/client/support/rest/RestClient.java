/*
 * A REST portal client. init must run first to fetch the provider that holds the server's entry
 * points. ensureOpen refuses to proceed until that provider exists. Each execute call wraps the
 * caller's context and fills in this client and its provider where the caller has not set them,
 * then passes the request through the connector chain.
 */
package cn.com.seltevo.portal.client.support.rest;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.PortalClient;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.client.support.AuthenticationInterceptor;
import cn.com.seltevo.portal.client.support.AuthorizationInterceptor;
import cn.com.seltevo.portal.client.support.RequestChainExecutor;
import cn.com.seltevo.portal.pojo.Provider;
import cn.com.seltevo.portal.util.TimeoutException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestClient extends PortalClient {

    /**
     * RestRequestWrapper.setupDigest sends this value as the "version" attribute of every digest.
     */
    public static final String SCHEME_VERSION = "1.0";
    /**
     * The logger instance.
     */
    private static final Logger logger = LoggerFactory.getLogger(RestClient.class);

    /**
     * The provider instance, holding the server's entry points.
     */
    private Provider provider = null;

    /**
     * The transport instance.
     */
    private final RestTransport transport;

    /**
     * Instantiates a new portal client.
     *
     * @param connector the connector.
     * @param transport the transport.
     * @param config    the client config, holding the retry count.
     */
    private RestClient(RestConnector connector, RestTransport transport, Config config) {
        super(connector, config);
        this.transport = transport;
    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        // Wrapping the context gives the connector a PortalRestContext, which RestConnector casts
        // to.
        PortalRestContext ctx = PortalRestContext.create(context);
        // Values the caller already supplied take precedence, so a request can be routed to
        // another client or provider per call.
        if (!ctx.containsAttribute(PortalContext.CLIENT)) {
            ctx.setAttribute(PortalContext.CLIENT, this);
        }

        // Default provider
        if (!ctx.containsAttribute(PortalRestContext.PROVIDER)) {
            // This may store null when init has not succeeded, but super.execute is expected to
            // call ensureOpen, which rejects that state.
            ctx.setAttribute(PortalRestContext.PROVIDER, provider);
        }
        return super.execute(request, ctx);
    }

    /**
     * Interceptors run in the order added: authentication first, then authorization. The same
     * transport instance goes both to the connector and to the client, which uses it in init to
     * fetch the provider.
     */
    public static RestClient create(Config config) {
        RequestChainExecutor handler = new RequestChainExecutor()
                .addLast(new AuthenticationInterceptor())
                .addLast(new AuthorizationInterceptor());
        RestTransport transport = new RestTransport();
        RestConnector connector = new RestConnector();
        connector.setExecutor(handler)
                .setRetry(config.getRetry())
                .setTransport(transport);
        return new RestClient(connector, transport, config);
    }

    /**
     * Runs the parent's open check first, then requires that init has set the provider. It is
     * synchronized with init, so it never sees a half-finished update.
     */
    @Override
    protected synchronized void ensureOpen() throws PortalException {
        super.ensureOpen();
        if(provider==null) {
            throw new IllegalStateException("provider is missing");
        }
    }

    @Override
    public synchronized void init(Scheme scheme) throws PortalException {
        logger.info("try to locate server, {}", scheme);
        if (logger.isDebugEnabled()) {
            logger.debug("start to initialize portal rest client.");
        }

        try {
            // provider is replaced only on success. After a failed init, the previous value stays
            // in place.
            provider = transport.fetchProvider(scheme);
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                String uri = scheme.getScheme() + "://" + scheme.getServer() + ":" + scheme.getPort()
                        + scheme.getUri();
                throw new TimeoutException("Get API timeout, scheme: " + uri);
            }
            throw new TransportException(PortalError.IO_EXCEPTION, "init failed, " + e.getMessage(), e);
        }

        logger.debug("{} provider: {}", getClass().getSimpleName(), provider);
    }
}
