/*
 * Abstract client that builds portal operation requests and sends each one through a single
 * Connector. The Authorize, Connect, TokenConnect, Find and Update factories pack named string
 * parameters into a PortalEntity through ParameterBuilder or a map and EntityBuilder, while Get,
 * Disconnect and CheckVersion take their arguments directly. execute seeds the PortalContext with
 * the retry count, the connector and this client when they are missing, then delegates to the
 * connector. close marks the client shut down and closes the connector when it is Closeable.
 * Subclasses supply init(Scheme).
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.RequestExecutor;
import cn.com.seltevo.portal.client.support.entity.EntityBuilder;
import cn.com.seltevo.portal.ops.Authorize;
import cn.com.seltevo.portal.ops.CheckVersion;
import cn.com.seltevo.portal.ops.Connect;
import cn.com.seltevo.portal.ops.Disconnect;
import cn.com.seltevo.portal.ops.Find;
import cn.com.seltevo.portal.ops.Get;
import cn.com.seltevo.portal.ops.OperationProvider;
import cn.com.seltevo.portal.ops.TokenConnect;
import cn.com.seltevo.portal.ops.Update;
import cn.com.seltevo.portal.util.ParameterBuilder;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base client that creates portal operations and executes them through a connector.
 */

public abstract class PortalClient implements OperationProvider, RequestExecutor, Closeable {

    /**
     * Static so that the nested Config can log through it as well.
     */
    private static final Logger logger = LoggerFactory.getLogger(PortalClient.class);

    /**
     * Closed flag: set to false in the constructor and to true by close, and read by isClosed and
     * ensureOpen.
     */
    private AtomicReference<Boolean> shutdown = new AtomicReference<Boolean>();

    /**
     * Never null after construction, because a null argument becomes the shared Config.DEFAULT;
     * calling getConfig().setRetry on such a client changes the retry for every client sharing
     * DEFAULT.
     */
    private Config config;

    private final Connector connector;

    public PortalClient(Connector connector, Config config) {
        Asserts.notNull(connector);
        this.config = config == null ? Config.DEFAULT : config;
        this.connector = connector;
        // An AtomicReference starts out holding null, so this false is what lets isClosed unbox
        // the value without a NullPointerException.
        this.shutdown.set(false);
    }

    public PortalClient(Connector connector) {
        this(connector, null);
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        // A null request fails here with NullPointerException before anything is seeded.
        logger.info("> executing {}", request.getClass().getSimpleName());
        // The context must be a PortalContext, and any other Context throws ClassCastException. A
        // null context passes the cast but then fails at containsAttribute.
        PortalContext ctx = PortalContext.class.cast(context);
        // Each default is written only when absent, so a caller's earlier value wins; for example,
        // a context already holding RETRY 5 keeps 5 even when the config says 3.
        if (!ctx.containsAttribute(PortalContext.RETRY)) {
            // The int retry is boxed to Integer here, which matches the Integer lookup in
            // PortalContext.getRetry.
            ctx.setAttribute(PortalContext.RETRY, config.retry);
        }
        if (!ctx.containsAttribute(PortalContext.CONNECTOR)) {
            ctx.setAttribute(PortalContext.CONNECTOR, connector);
        }
        if (!ctx.containsAttribute(PortalContext.CLIENT)) {
            ctx.setAttribute(PortalContext.CLIENT, this);
        }
        // The connector receives the same context object, which now carries the seeded attributes.
        return connector.execute(request, context);
    }

    public boolean isClosed() {
        return shutdown.get();
    }

    /**
     * Throws the unchecked IllegalStateException, despite the PortalException clause, when there
     * is no connector or the closed flag is set.
     */
    protected synchronized void ensureOpen() throws PortalException {
        if (connector == null) {
            throw new IllegalStateException("connector not provided.");
        }
        if (isClosed()) {
            throw new IllegalStateException("client already closed.");
        }
        if (shutdown.get()) {
            throw new IllegalStateException("client not initialized or already closed.");
        }
    }

    @Override
    public void close() throws IOException {
        // The flag is set first, so the client reads as closed even if the connector's close
        // throws IOException.
        shutdown.set(true);
        // A connector that is not Closeable is left as it is.
        if (connector instanceof Closeable) {
            Closeable.class.cast(connector).close();

        }
    }

    /**
     * Subclasses define setup for a given Scheme; nothing in this class calls it.
     */
    public abstract void init(Scheme scheme) throws PortalException;

    @Override
    public Authorize createAuthorize(
            String app,
            String responseType,
            String scope,
            String requireToken,
            String needRefreshToken,
            String ip,
            String mac) {
        Authorize authorize = new Authorize();
        // Each argument maps to one parameter name; for example, app becomes client_id, ip becomes
        // user_ip and mac becomes user_mac.
        Map<String, String[]> parameters = ParameterBuilder.create().
                setParameter("response_type", responseType).
                setParameter("client_id", app).
                setParameter("scope", scope).
                setParameter("require_token", requireToken).
                setParameter("need_refresh_token", needRefreshToken).
                setParameter("user_ip", ip).
                setParameter("user_mac", mac).build();
        PortalEntity entity = EntityBuilder.create().
                setParameters(parameters).
                build();
        authorize.setEntity(entity);
        return authorize;
    }

    @Override
    public Get createGet(String session) {
        return new Get(session);
    }

    @Override
    public Update createUpdate(String session) {
        Update update = new Update(session);
        // Seconds since the epoch, truncated by integer division; for example, 1700000000123 ms
        // becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        // A one-entry immutable map is used instead of ParameterBuilder, so the entity carries
        // only timestamp.
        PortalEntity entity = EntityBuilder.create().setParameters(
                Collections.singletonMap("timestamp", new String[]{String.valueOf(timestamp)})).build();
        update.setEntity(entity);
        return update;
    }

    @Override
    public Find createFind(String ip, String mac, String context) {
        Find find = new Find();
        // context is defaulted to an empty string when null, while ip and mac are passed as given.
        Map<String, String[]> parameters = ParameterBuilder.create().
                setParameter("user_ip", ip).setParameter("user_mac", mac).
                setParameter("context", StringUtils.defaultString(context, "")).build();
        PortalEntity entity = EntityBuilder.create().setParameters(parameters).build();
        find.setEntity(entity);
        return find;
    }

    @Override
    public Connect createConnect(
            String username,
            String password,
            String os,
            String version,
            String ip,
            String mac,
            String redirectUrl) {
        Connect connect = new Connect();
        // The credentials go in as plain username and password parameters, next to os, version,
        // user_ip, user_mac and redirect_url.
        Map<String, String[]> parameters = ParameterBuilder.create().
                setParameter("username", username).
                setParameter("password", password).
                setParameter("os", os).
                setParameter("version", version).
                setParameter("user_ip", ip).
                setParameter("user_mac", mac).
                setParameter("redirect_url", redirectUrl).build();
        PortalEntity entity = EntityBuilder.create().setParameters(parameters).build();
        connect.setEntity(entity);
        return connect;
    }

    @Override
    public TokenConnect createTokenConnect(String token, String os, String version, String ip, String mac, String redirectUrl) {
        TokenConnect connect = new TokenConnect();
        // Takes the same parameters as createConnect, except that a single token replaces username
        // and password.
        Map<String, String[]> parameters = ParameterBuilder.create().
                setParameter("token", token).
                setParameter("os", os).
                setParameter("version", version).
                setParameter("user_ip", ip).
                setParameter("user_mac", mac).
                setParameter("redirect_url", redirectUrl).
                build();
        PortalEntity entity = EntityBuilder.create().setParameters(parameters).build();
        connect.setEntity(entity);
        return connect;
    }

    @Override
    public Disconnect createDisconnect(String session) {
        return new Disconnect(session);
    }

    @Override
    public CheckVersion createCheckVersion(String os, String version) {
        return new CheckVersion(os, version);
    }

    /**
     * Holds the client retry count. A Config made with new starts at retry 0, below the floor that
     * setRetry enforces, while createDefault starts at 3.
     */
    public static class Config {

        private static final int DEFAULT_RETRY_COUNT = 3;

        /**
         * Public and non-final: reassigning it changes what later clients get when built without a
         * Config.
         */
        public static Config DEFAULT = createDefault();

        private int retry;

        static Config createDefault() {
            Config config = new Config();
            config.retry = DEFAULT_RETRY_COUNT;
            return config;
        }

        public int getRetry() {
            return retry;
        }

        public Config setRetry(int retry) {
            // Values below 3 are raised to 3; for example, setRetry(1), setRetry(0) and
            // setRetry(-2) all store 3, while setRetry(5) stores 5.
            this.retry = retry < DEFAULT_RETRY_COUNT ? DEFAULT_RETRY_COUNT : retry;
            if (logger.isTraceEnabled()) {
                logger.trace("client retry set to {}.", this.retry);
            }
            return this;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "retry=" + retry +
                    '}';
        }
    }
}
