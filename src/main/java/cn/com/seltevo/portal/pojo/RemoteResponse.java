/*
 * Base class for server replies, mapping "created_at", "truncated" and optional nested
 * authentication and authorization blocks; subclasses such as AppUpdateResponse add their own
 * payload. Getters return the interface types while fields and setters use the concrete classes,
 * so Jackson knows which class to build for each nested block.
 */
package cn.com.seltevo.portal.pojo;

import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 远程服务端回应
 */
public class RemoteResponse implements Response {

    @JsonProperty("created_at")
    private long createdAt;

    @JsonProperty
    private boolean truncated;

    @JsonProperty("authentication")
    private AuthenticationSupport authentication;

    @JsonProperty("authorization")
    private AuthorizationSupport authorization;


    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public boolean truncated() {
        return truncated;
    }

    public long createdAt() {
        return createdAt;
    }

    @Override
    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationSupport authentication) {
        this.authentication = authentication;
    }

    @Override
    public Authorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(AuthorizationSupport authorization) {
        this.authorization = authorization;
    }
}
