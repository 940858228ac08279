/*
 * Hands out OkHttpClient instances from a process-wide factory singleton according to a Strategy:
 * one shared client, a new client per call, or round-robin over a fixed pool filled lazily. From
 * outside, only SINGLETON is reachable, through createDefault. The static followRedirects and
 * timeout change the static config, which is the same object as Config.DEFAULT that creation
 * reads. Settings therefore apply only to clients built after the change, not to one already
 * cached in the pool.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.Asserts;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpClientFactory {

    public static enum Strategy {
        SINGLETON,
        INSTANCE,
        POOLING
    }

    private static Strategy DEFAULT_STRATEGY = Strategy.SINGLETON;
    private final static Config DEFAULT_CONFIG = Config.DEFAULT;
    private static Config config = DEFAULT_CONFIG;
    private static OkHttpClientFactory factory = new OkHttpClientFactory();
    /**
     * Sized once from the default pool size of 5; slot 0 serves SINGLETON and is also one of the
     * POOLING slots.
     */
    private OkHttpClient[] pool = new OkHttpClient[DEFAULT_CONFIG.poolSize];
    private AtomicInteger current = new AtomicInteger(0);


    public static OkHttpClientFactory getInstance() {
        return factory;
    }

    private OkHttpClient createOkHttpClient(Config config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return builder.connectTimeout(config.timeoutInSeconds, TimeUnit.SECONDS)
                .readTimeout(config.timeoutInSeconds, TimeUnit.SECONDS)
                .followRedirects(config.followRedirects)
                .build();
    }


    public synchronized OkHttpClient createDefault() {
        return create(DEFAULT_STRATEGY);
    }

    /**
     * Synchronized so that each pool slot is created at most once even when callers race.
     */
    private synchronized OkHttpClient create(Strategy strategy) {
        OkHttpClient client = null;

        Asserts.notNull(strategy);

        switch (strategy) {

            case SINGLETON:
                if (pool[0] == null) {
                    pool[0] = createOkHttpClient(Config.DEFAULT);
                }
                client = pool[0];
                break;


            case INSTANCE:
                client = createOkHttpClient(Config.DEFAULT);
                break;

            case POOLING:
                // The counter starts at 0 and is incremented first, so slots are used in the order
                // 1, 2, 3, 4, 0. After the counter overflows the remainder can be negative, for
                // example -3, and Math.abs turns it back into a valid index.
                int i = Math.abs(current.incrementAndGet() % DEFAULT_CONFIG.poolSize);
                if (pool[i] == null) {
                    pool[i] = createOkHttpClient(Config.DEFAULT);
                }
                client = pool[i];
                break;

            default:
                throw new UnsupportedOperationException();
        }

        return client;
    }

    public static Config followRedirects(boolean follow) {
        config.followRedirects = follow;
        if (config.logger.isTraceEnabled()) {
            config.logger.trace("client follow redirects set to {}.", config.followRedirects);
        }
        return config;
    }

    public static Config timeout(int timeoutInSeconds) {
        // Acts as a floor: timeout(3) and timeout(5) store 5, while timeout(10) stores 10.
        config.timeoutInSeconds = (timeoutInSeconds <= Config.DEFAULT_TIMEOUT_IN_SECONDS) ? Config.DEFAULT_TIMEOUT_IN_SECONDS : timeoutInSeconds;
        if (config.logger.isTraceEnabled()) {
            config.logger.trace("client timeout set to {} seconds.", config.timeoutInSeconds);
        }
        return config;
    }

    public static class Config {
        private static final int DEFAULT_TIMEOUT_IN_SECONDS = 5;
        private static final int DEFAULT_POOL_SIZE = 5;
        private static final boolean DEFAULT_FOLLOW_REDIRECTS = false;

        /**
         * This is the single mutable configuration instance; the factory's static setters change
         * it in place.
         */
        static Config DEFAULT = new Config();
        private final Logger logger = LoggerFactory.getLogger(Config.class);
        int timeoutInSeconds = DEFAULT_TIMEOUT_IN_SECONDS;
        boolean followRedirects = DEFAULT_FOLLOW_REDIRECTS;
        int poolSize = DEFAULT_POOL_SIZE;
    }
}
