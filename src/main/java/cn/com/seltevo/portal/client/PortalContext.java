/*
 * Typed wrapper over a delegate Context: it defines well-known attribute keys, and its typed
 * getters resolve each key through getAttribute(name, cls). create() wraps a fresh BasicContext,
 * and PortalClient.execute fills RETRY, CONNECTOR and CLIENT when they are absent. Each typed
 * getter throws NoSuchElementException when its attribute is missing or of another type, rather
 * than returning null.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.Credentials;
import cn.com.seltevo.portal.client.support.SystemInformation;

import java.util.NoSuchElementException;

public class PortalContext implements Context {

    //Connector
    public static final String CONNECTOR = "portal.connector";

    public static final String CREDENTIALS = "portal.credentials";

    //retry count
    public static final String RETRY = "portal.retry";
    public static final String SYSTEM_INFORMATION = "portal.system-information";
    public static final String SCHEME = "portal.scheme";
    public static final String ENDPOINT = "portal.end-point";
    public static final String CLIENT = "portal.client";
    public static final String TIMEOUT = "portal.timeout";
    private Context context;

    /**
     * Protected, so code outside the package or subclasses obtains instances through create(). A
     * null delegate is not rejected here; it fails with NullPointerException on first access.
     */
    protected PortalContext(Context context) {
        this.context = context;
    }

    /**
     * A key whose stored value is null counts as absent.
     */
    public boolean containsAttribute(String name) {
        return context.getAttribute(name) != null;
    }

    public Connector getConnector() {
        return getAttribute(CONNECTOR, Connector.class);
    }

    public PortalClient getClient() {
        return getAttribute(CLIENT, PortalClient.class);
    }

    public SystemInformation getSystemInformation() {
        return getAttribute(SYSTEM_INFORMATION, SystemInformation.class);
    }

    public Scheme getScheme() {
        return getAttribute(SCHEME, Scheme.class);
    }

    public Endpoint getEndpoint() {
        return getAttribute(ENDPOINT, Endpoint.class);
    }

    /**
     * The lookup throws NoSuchElementException before unboxing when RETRY is unset, so no null is
     * ever unboxed.
     */
    public int getRetry() {
        return getAttribute(RETRY, Integer.class);
    }

    public Credentials getCredentials() {
        return getAttribute(CREDENTIALS, Credentials.class);
    }

    /**
     * PortalClient.execute does not seed TIMEOUT, so this throws NoSuchElementException unless
     * some caller has stored an Integer under that key.
     */
    public int getTimeout() {
        return getAttribute(TIMEOUT, Integer.class);
    }

    public static PortalContext create() {
        return new PortalContext(new BasicContext());
    }

    @Override
    public void setAttribute(String name, Object value) {
        context.setAttribute(name, value);
    }

    @Override
    public Object getAttribute(String name) {
        return context.getAttribute(name);
    }

    @Override
    public void removeAttribute(String name) {
        context.removeAttribute(name);
    }

    /**
     * Returns the value only when it is non-null and an instance of cls; for example, RETRY
     * holding Integer 3 with cls Integer returns 3, while a stored String "3" throws
     * NoSuchElementException.
     */
    public <T> T getAttribute(String name, Class<T> cls) {
        Asserts.notNull(cls);
        Object value = getAttribute(name);
        if (value != null && cls.isInstance(value)) {
            return cls.cast(value);
        }
        throw new NoSuchElementException();
    }
}
