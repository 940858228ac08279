/*
 * Exposes a token, its type, a refresh token, a scope and two long expiry values.
 */
package cn.com.seltevo.portal;

public interface Authorization {

    String getToken();

    String getTokenType();

    String getRefreshToken();

    long getExpiresAt();

    String getScope();

    long getExpiresIn();
}
