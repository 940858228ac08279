/*
 * Store of string attributes for a request, with checks for emptiness and for a session token,
 * access token or challenge.
 */
package cn.com.seltevo.portal;

public interface Credentials {

    boolean isEmpty();

    boolean containsSessionToken();

    boolean containsAccessToken();

    boolean containsChallenge();

    void setAttribute(String name, String value);

    String getAttribute(String name);

    String removeAttribute(String name);
}
