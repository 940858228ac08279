package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.AppUpdate;
import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.GenericException;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.Endpoint;
import cn.com.seltevo.portal.client.PortalClient;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.UpdateTaskHandler;
import cn.com.seltevo.portal.client.support.rest.RestClient;
import cn.com.seltevo.portal.ops.Authorize;
import cn.com.seltevo.portal.ops.CheckVersion;
import cn.com.seltevo.portal.ops.Connect;
import cn.com.seltevo.portal.ops.Disconnect;
import cn.com.seltevo.portal.ops.Find;
import cn.com.seltevo.portal.ops.Get;
import cn.com.seltevo.portal.ops.TokenConnect;
import cn.com.seltevo.portal.ops.Update;
import cn.com.seltevo.portal.pojo.AppUpdateResponse;
import cn.com.seltevo.portal.pojo.RemoteResponse;
import cn.com.seltevo.portal.pojo.Session;
import cn.com.seltevo.portal.pojo.SessionResponse;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for a portal client: wraps a PortalClient, fills each request context from Config,
 * and runs a self-rescheduling keep-alive task on its own executor. close() releases both the
 * client and the executor.
 */
public class PortalManager implements Closeable {

    private final Logger logger = LoggerFactory.getLogger(PortalManager.class);

    private AtomicInteger threadId = new AtomicInteger(0);

    /**
     * interface to portal server
     */
    private final PortalClient client;

    /**
     * manager config.
     */
    protected Config config;

    private AtomicReference<Future<?>> updateFuture;

    /**
     * Executor to run update tasks.
     */
    protected final ScheduledExecutorService executor;

    /**
     * Config.DEFAULT is a shared static, so building with a null config writes this manager's
     * system information into the shared default. The next manager built the same way overwrites
     * it.
     */
    private PortalManager(PortalClient client, final SystemInformation information, Config config) {
        Asserts.notNull(client);
        Asserts.notNull(information);
        this.client = client;
        this.config = config == null ? Config.DEFAULT : config;
        this.config.systemInformation = information;

        this.updateFuture = new AtomicReference<>();
        // Threads are named with a counter held per manager, so every manager numbers its threads
        // from 1. Names can therefore repeat across managers.
        this.executor = Executors.newScheduledThreadPool(this.config.threadSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "portal-client-thread-" + threadId.incrementAndGet());
            }
        });
    }

    /**
     * get manager config.
     *
     * @return manager config.
     */
    public Config getConfig() {
        return this.config;
    }

    /**
     * ensure context exists and contain necessary fields(endpoint, scheme, system information)
     *
     * @param context context to check.
     * @return checked context.
     * @throws GenericException
     */
    PortalContext ensurePortalContext(PortalContext context) throws GenericException {
        PortalContext ctx = context;

        if (ctx == null) {
            ctx = PortalContext.create();
        }

        ctx.setAttribute(PortalContext.SCHEME, this.config.scheme);
        ctx.setAttribute(PortalContext.SYSTEM_INFORMATION, this.config.systemInformation);
        ctx.setAttribute(PortalContext.ENDPOINT, this.getEndpoint());

        return ctx;
    }

    /**
     * get end point by this manager.
     *
     * @return end point.
     * @throws GenericException
     */
    protected Endpoint getEndpoint() throws GenericException {
        // Throws when no scheme was configured, which is the state left by Config.DEFAULT. Every
        // request path goes through here, so no request can be sent without a scheme.
        Asserts.notNull(this.config.scheme);
        Endpoint endpoint = new Endpoint();
        endpoint.setHost(this.config.scheme.getHost());
        endpoint.setPort(this.config.scheme.getPort());
        return endpoint;
    }

    /**
     * authorize with default {@link PortalContext}
     *
     * @return authentication provided by remote.
     * @throws PortalException
     */
    public Authentication authorize() throws PortalException {
        return authorize(null);
    }

    /**
     * authorize.
     *
     * @param context request context.
     * @return authentication provided by remote.
     * @throws PortalException
     */
    public Authentication authorize(PortalContext context) throws PortalException {
        // Argument order follows the PortalClient.createAuthorize signature. The booleans go in as
        // the strings "true" and "false".
        Authorize authorize = this.client.createAuthorize(
                this.config.systemInformation.getId(),
                Authorize.REST_API_RESPONSE_TYPE,
                Authorize.REST_API_SCOPE,
                String.valueOf(true),
                String.valueOf(false),
                this.config.systemInformation.getIp(),
                this.config.systemInformation.getMac());
        final PortalContext ctx = this.ensurePortalContext(context);
        final EntityEnclosingResponse response = this.client.execute(authorize, ctx);
        final Authentication authentication = response.getAuthentication();
        if (logger.isTraceEnabled()) {
            logger.trace("authorize -> {}", authentication);
        }
        return authentication;
    }

    /**
     * find session with given context and default {@link PortalContext}
     *
     * @param contextData session context to find. null is treated as empty.
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse find(String contextData) throws PortalException {
        return find(contextData, null);
    }

    /**
     * find session with given context data
     *
     * @param contextData session context to find. null is treated as empty.
     * @param context     the {@link PortalContext} to use.
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse find(String contextData, PortalContext context) throws PortalException {
        final Find find = this.client.createFind(this.config.systemInformation.getIp(),
                this.config.systemInformation.getMac(),
                StringUtils.defaultString(contextData, ""));
        final PortalContext ctx = this.ensurePortalContext(context);
        final EntityEnclosingResponse response = this.client.execute(find, ctx);
        final SessionResponse sr = response.getEntity().get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("find -> {}", sr);
        }
        return sr;
    }

    /**
     * get session response by session identity and default {@link PortalContext}
     *
     * @param sessionId the session to get
     * @return {@link SessionResponse}.
     * @throws PortalException
     */
    public SessionResponse get(String sessionId) throws PortalException {
        return get(sessionId, null);
    }

    /**
     * get session response by session identity.
     *
     * @param sessionId session identity to get.must not be blank.
     * @param context   The {@link PortalContext}.Created with {@link PortalContext#create()} if null.
     * @return {@link SessionResponse}.
     * @throws PortalException
     */
    public SessionResponse get(final String sessionId,
                               PortalContext    context) throws PortalException {
        Asserts.notBlank(sessionId, "get session id");
        final Get get = this.client.createGet(sessionId);
        final PortalContext ctx = ensurePortalContext(context);
        final EntityEnclosingResponse response = this.client.execute(get, ctx);
        final PortalEntity entity = response.getEntity();
        final SessionResponse sr = entity.get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("get -> {}", sr);
        }
        return sr;
    }

    /**
     * ping session with default {@link PortalContext}
     *
     * @param sessionId see id to update. must not be blank.
     * @return session of the given identity.
     * @throws PortalException
     */
    public SessionResponse update(String sessionId) throws PortalException {
        return update(sessionId, null);
    }

    /**
     * update session.
     *
     * @param sessionId session identity.must not be blank.
     * @param context   {@link PortalContext} to use.Created with {@link PortalContext#create()} if null.
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse update(String sessionId, PortalContext context) throws PortalException {
        Asserts.notBlank(sessionId, "update session id can not be blank");
        final Update update = this.client.createUpdate(sessionId);
        final PortalContext ctx = this.ensurePortalContext(context);
        final EntityEnclosingResponse response = this.client.execute(update, ctx);
        final PortalEntity entity = response.getEntity();
        final SessionResponse sr = entity.get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("update -> {}", sr);
        }
        return sr;
    }

    /**
     * connect, with default {@link PortalContext}
     *
     * @param credentials User credentials
     * @param redirect    redirect url for connect
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse connect(UserCredentials credentials, String redirect) throws PortalException {
        return connect(credentials, redirect, null);
    }

    /**
     * Create online session with given credentials.
     *
     * @param credentials User credentials.
     * @param context     The {@link PortalContext}.
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse connect(final UserCredentials credentials,
                                   final String redirect,
                                   final PortalContext context) throws PortalException {

        // Only redirect is checked here. A null credentials object fails later, with a
        // NullPointerException on getUsername.
        Asserts.notBlank(redirect, "connect session redirect");

        final Connect connect = this.client.createConnect(credentials.getUsername(),
                credentials.getPassword(),
                this.config.systemInformation.getOs(),
                this.config.systemInformation.getVersion(),
                this.config.systemInformation.getIp(),
                this.config.systemInformation.getMac(),
                redirect);

        final PortalContext ctx = this.ensurePortalContext(context);

        EntityEnclosingResponse response = this.client.execute(connect, ctx);
        SessionResponse sr = response.getEntity().get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("connect -> {}", sr);
        }

        return sr;
    }

    /**
     * connect with session token, with default {@link PortalContext}
     *
     * @param token    session token
     * @param redirect redirect url for connect
     * @return session response
     * @throws PortalException
     */
    public SessionResponse tokenConnect(String token, String redirect) throws PortalException {
        return tokenConnect(token, redirect, null);
    }

    /**
     * Create online session with session token.
     *
     * @param token   session token
     * @param context The {@link PortalContext}.
     * @return session response.
     * @throws PortalException
     */
    public SessionResponse tokenConnect(final String token,
                                        final String redirect,
                                        final PortalContext context) throws PortalException {

        Asserts.notBlank(redirect, "connect session redirect");

        final TokenConnect connect = this.client.createTokenConnect(token,
                this.config.systemInformation.getOs(),
                this.config.systemInformation.getVersion(),
                this.config.systemInformation.getIp(),
                this.config.systemInformation.getMac(),
                redirect);

        final PortalContext ctx = this.ensurePortalContext(context);

        EntityEnclosingResponse response = this.client.execute(connect, ctx);
        SessionResponse sr = response.getEntity().get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("connect -> {}", sr);
        }

        return sr;
    }

    /**
     * disconnect with default {@link PortalContext}
     *
     * @param sessionId see to disconnect
     * @throws PortalException
     */
    public void disconnect(String sessionId) throws PortalException {
        disconnect(sessionId, null);
    }

    /**
     * disconnect by session identity.
     *
     * @param sessionId session identity returned by remote.must not be blank.
     * @param context   the {@link PortalContext} to use.
     * @throws PortalException
     */
    public void disconnect(String sessionId, PortalContext context) throws PortalException {

        Asserts.notBlank(sessionId, "disconnect session id can not be blank");

        final PortalContext ctx = this.ensurePortalContext(context);
        final Disconnect disconnect = this.client.createDisconnect(sessionId);
        final EntityEnclosingResponse response = this.client.execute(disconnect, ctx);
        final PortalEntity entity = response.getEntity();
        // The response is read as SessionResponse only to trace it; it is never returned.
        RemoteResponse sr = entity.get(SessionResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("disconnect result: {}", sr);
        }

        logger.info("DISCONNECTED.");
    }

    /**
     * check application update.
     *
     * @return {@link AppUpdate}.
     * @throws PortalException
     */
    public AppUpdate checkAppUpdate() throws PortalException {
        // Always uses a fresh context, so unlike the other calls this one cannot take caller
        // attributes.
        final PortalContext ctx = this.ensurePortalContext(null);
        final CheckVersion checkVersion = this.client.createCheckVersion(this.config.systemInformation.getOs(),
                this.config.systemInformation.getVersion());
        final EntityEnclosingResponse response = this.client.execute(checkVersion, ctx);
        final AppUpdateResponse ar = response.getEntity().get(AppUpdateResponse.class);
        if (logger.isTraceEnabled()) {
            logger.trace("check version result: {}", ar);
        }

        // Throws NullPointerException if the response entity holds no AppUpdateResponse.
        return ar.getApp();
    }

    /**
     * start task to ping remote to keep session alive.
     *
     * @param sessionId see identity.must not be blank.
     * @param interval  update interval.must > 0.
     * @return true if task started. false if task already running.
     */
    public boolean startUpdateTask(final String sessionId, int interval) {
        return startUpdateTask(sessionId, interval, null);
    }

    /**
     * start task to ping remote to keep session alive.
     *
     * @param sessionId session identity.must not be blank.
     * @param interval  update interval.must > 0.
     * @param handler   handler to receive update event.
     * @return true if task started. false if task already running.
     */
    public boolean startUpdateTask(final String sessionId, int interval, UpdateTaskHandler handler) {
        Asserts.notBlank(sessionId, "update task session id");

        if (interval < 1) {
            throw new IllegalArgumentException("invalid update interval.");
        }

        boolean started = true;

        Future<?> future = this.updateFuture.get();
        // The get-then-set below is not atomic. Two concurrent callers can both pass this check
        // and schedule two tasks, while only one future is stored in updateFuture. Both calls
        // still return true.
        if (future != null && !future.isDone() && !future.isCancelled()) {
            logger.info("update task already running.");
            started = false;
        } else {
            logger.info("starting update {}, interval {} seconds.", sessionId, interval);
            // If the compareAndSet fails, the task just scheduled keeps running, but no future is
            // stored for it, so stopUpdateTask cannot cancel it.
            this.updateFuture.compareAndSet(future, this.executor.schedule(new UpdateTask(sessionId, interval, handler), interval, TimeUnit.SECONDS));
        }

        return started;
    }

    /**
     * try to cancel update task.
     *
     * @return true if task canceled.False if not running or already done.
     */
    public boolean stopUpdateTask() {
        boolean cancel;
        // Clearing the reference to null also stops a task that is running right now. When it
        // reaches its reschedule step it finds null and does not schedule itself again.
        Future<?> future = updateFuture.getAndSet(null);
        if (future != null && !future.isDone()) {
            logger.info("stop update task cancelling");
            cancel = future.cancel(true);

        } else {
            logger.info("update task not running or already done.");
            cancel = false;
        }
        return cancel;
    }

    @Override
    public void close() throws IOException {
        // The client is closed before the executor is stopped. A task running at that moment may
        // fail against the closed client; the error goes to the handler and the log.
        this.client.close();
        this.executor.shutdownNow();
    }

    /**
     * create {@link Builder}
     *
     * @return {@link Builder}
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final Logger logger = LoggerFactory.getLogger(Builder.class);

        int retry = 3;

        Scheme scheme = null;

        PortalClient client = null;

        SystemInformation systemInformation = null;

        //2 update threads by default.
        int updateThreadSize = Config.DEFAULT_THREAD_POOL_SIZE;

        private Builder() {

        }

        /**
         * set client retry time.
         *
         * @param retry retry time.If retry <= 1.3 by default.
         * @return this {@link Builder}
         */
        public Builder setRetry(int retry) {
            // A retry of 1 or less becomes 3 rather than 1, so a single attempt cannot be
            // configured this way.
            this.retry = retry <= 1 ? 3 : retry;
            return this;
        }

        /**
         * set update task thread size.
         *
         * @param size thread size.If size <= 2,it will be 2.
         * @return this {@link Builder}
         */
        public Builder setUpdateTaskThreadSize(int size) {
            // Sizes below 2 are raised to 2, e.g. 1 becomes 2 and 5 stays 5.
            this.updateThreadSize = size <= 2 ? 2 : size;
            return this;
        }

        /**
         * set remote server {@link Scheme}
         *
         * @param scheme remote server scheme
         * @return this {@link Builder}
         */
        public Builder setScheme(final Scheme scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * set portal client
         *
         * @param client {@link PortalClient} instance
         * @return this {@link Builder}
         */
        public Builder setClient(final PortalClient client) {
            Asserts.notNull(client);
            this.client = client;
            return this;
        }

        /**
         * set {@link SystemInformation}
         *
         * @param systemInformation {@link SystemInformation} instance.
         * @return this {@link Builder}
         */
        public Builder setSystemInformation(SystemInformation systemInformation) {
            Asserts.notNull(systemInformation);
            this.systemInformation = systemInformation;
            return this;
        }

        /**
         * create {@link PortalManager}
         *
         * @return {@link PortalManager} instance.
         * @throws PortalException
         */
        public PortalManager build() throws PortalException {

            // A default RestClient is created only when none was set. It is initialised with the
            // builder's scheme, which may still be null.
            if (client == null) {
                client = RestClient.create(new PortalClient.Config()
                        .setRetry(retry));
            }

            client.init(this.scheme);

            if (logger.isTraceEnabled()) {
                logger.trace("client created, config: {}", client.getConfig());
            }

            Config config = new Config();
            config.systemInformation = this.systemInformation;
            config.scheme = this.scheme;
            config.threadSize = this.updateThreadSize;

            // The systemInformation is not checked before this call. The constructor asserts it is
            // non-null, so build fails if setSystemInformation was never called.
            return new PortalManager(this.client, this.systemInformation, config);
        }
    }

    public static class Config {
        private static final int DEFAULT_THREAD_POOL_SIZE = 2;

        /*
         * default manager config.
         */
        static Config DEFAULT = createDefault();

        /**
         * default remote server scheme.
         */
        private Scheme scheme;

        private SystemInformation systemInformation;

        /**
         * thread pool size.
         */
        int threadSize;

        /**
         * get remote server scheme
         *
         * @return remote server scheme
         */
        public Scheme getScheme() {
            return scheme;
        }

        /**
         * Scheme and system information are left null, so a manager using this default needs them
         * set before any request is made.
         */
        static Config createDefault() {
            Config config = new Config();
            config.threadSize = DEFAULT_THREAD_POOL_SIZE;
            config.scheme = null;
            config.systemInformation = null;
            return config;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "threadSize=" + threadSize +
                    ", scheme=" + scheme +
                    ", systemInformation=" + systemInformation +
                    '}';
        }
    }

    class UpdateTask implements Runnable {

        private final Logger logger = LoggerFactory.getLogger(UpdateTask.class);

        final int interval;

        final String sessionId;

        final UpdateTaskHandler handler;

        UpdateTask(final String sessionId, final int interval, final UpdateTaskHandler handler) {
            this.interval = interval;
            this.sessionId = sessionId;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                if (this.handler != null) {
                    this.handler.onTaskStarted();
                }

                final PortalContext context = PortalManager.this.ensurePortalContext(null);

                // pre update get session check.
                SessionResponse response = PortalManager.this.get(this.sessionId, context);
                Session session = response.getSession();

                if (session != null) {
                    PortalManager.this.update(session.getId(), context);
                }

                if (handler != null) {
                    handler.onTaskDone();
                }

            } catch (Exception e) {
                if (this.handler != null) {
                    this.handler.onTaskException(e);
                }
                logger.error("update error", e);
            } finally {
                if (logger.isDebugEnabled()) {
                    logger.debug("reschedule update task after {} seconds.", this.interval);
                }

                // schedule next update, after a failed round too.
                Future<?> future = PortalManager.this.updateFuture.get();
                if (future != null) {
                    PortalManager.this
                            .updateFuture
                            .compareAndSet(future, PortalManager.this.executor.schedule(this,
                                    this.interval,
                                    TimeUnit.SECONDS));
                }
            }
        }
    }
}
