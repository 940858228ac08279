/*
 * Jackson fills the fields from the JSON keys named in the annotations, and callers read them only
 * through the Authorization getters. Unknown keys are skipped, and a missing key leaves null for
 * strings or 0 for longs.
 */
package cn.com.seltevo.portal.pojo;

import cn.com.seltevo.portal.Authorization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Client token the server grants once the challenge has been answered; it travels as
 * "client_token" afterwards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorizationSupport implements Authorization {

    @JsonProperty
    private String token;

    @JsonProperty("token_type")
    private String tokenType;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty
    private String scope;

    /**
     * An absent expires_at key reads as 0, the same as an explicit 0.
     */
    @JsonProperty("expires_at")
    private long expiresAt;

    @JsonProperty("expires_in")
    private long expiresIn;

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Only the token type, scope and expiresIn are printed; the token, the refresh token and
     * expiresAt stay out of this text.
     */
    @Override
    public String toString() {
        return "Authorization{" +
                "tokenType='" + tokenType + '\'' +
                ", scope='" + scope + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
