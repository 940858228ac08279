/*
 * Wraps another context to give typed access to REST settings, reading the scheme and the API
 * provider back as attributes stored under string keys.
 */
package cn.com.seltevo.portal.client.support.rest;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.client.BasicContext;
import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.pojo.Provider;

public class PortalRestContext extends PortalContext {

    public static final String REQUEST_TIMEOUT = "portal.rest.http.request.timeout";
    /**
     * RestClient stores its fetched provider under this key, unless a provider is already present.
     */
    public static final String PROVIDER = "portal.rest.api.provider";

    private PortalRestContext(Context setups) {
        super(setups);
    }

    /**
     * Asserts receives the given context, and the new object wraps it, so attributes set through
     * this object are seen by the wrapped context.
     */
    public static PortalRestContext create(Context context) {
        Asserts.notNull(context);
        return new PortalRestContext(context);
    }

    /**
     * Starts from an empty BasicContext when the caller has no context to supply.
     */
    public static PortalRestContext create() {
        return new PortalRestContext(new BasicContext());
    }

    @Override
    public Scheme getScheme() {
        return getAttribute(SCHEME, Scheme.class);
    }

    public Provider getProvider() {
        return getAttribute(PROVIDER, Provider.class);
    }
}
