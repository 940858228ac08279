/*
 * Holds the result of one portal call: an entity plus the authentication and authorization that
 * came with it. Instances come only from the two factories. The setters return this for chaining
 * and may be called after construction, and both values stay null until set.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.client.support.entity.EmptyEntity;

/**
 * Portal response class.
 */
public class ResponseSupport implements EntityEnclosingResponse {

    /**
     * entity of every empty response, which holds nothing.
     */
    private final static PortalEntity EMPTY = new EmptyEntity();

    private Authentication authentication;

    private Authorization authorization;

    private final PortalEntity entity;

    private ResponseSupport(PortalEntity entity) {
        this.entity = entity;
    }

    /**
     * Every empty response shares the one EmptyEntity, so callers get a non-null entity without a
     * new allocation.
     */
    public static ResponseSupport empty() {
        return new ResponseSupport(EMPTY);
    }

    /**
     * Unlike empty(), this rejects a null entity through the assertion, so getEntity never returns
     * null.
     */
    public static ResponseSupport create(final PortalEntity entity) {
        Asserts.notNull(entity);
        return new ResponseSupport(entity);
    }

    /**
     * update authentication.
     *
     * @param authentication authentication to set
     * @return this {@link ResponseSupport}
     */
    public ResponseSupport setAuthentication(Authentication authentication) {
        // Overwrites any earlier value; passing null clears it.
        this.authentication = authentication;
        return this;
    }

    /**
     * update authorization.
     *
     * @param authorization authorization to set
     * @return this {@link ResponseSupport}
     */
    public ResponseSupport setAuthorization(Authorization authorization) {
        this.authorization = authorization;
        return this;
    }

    /**
     * get {@link PortalEntity}
     *
     * @return {@link PortalEntity}
     */
    @Override
    public PortalEntity getEntity() {
        return entity;
    }

    @Override
    public Authentication getAuthentication() {
        return this.authentication;
    }

    @Override
    public Authorization getAuthorization() {
        return this.authorization;
    }

    @Override
    public String toString() {
        return "ResponseSupport{" +
                "entity=" + entity +
                ", authentication=" + authentication +
                ", authorization=" + authorization +
                '}';
    }
}
