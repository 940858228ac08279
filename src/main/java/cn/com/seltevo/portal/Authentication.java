/*
 * Exposes a nonce, a challenge and two long expiry values, getExpiresAt and getExpiresIn.
 */
package cn.com.seltevo.portal;

public interface Authentication {

    String getNonce();

    String getChallenge();

    long getExpiresAt();

    long getExpiresIn();

}
