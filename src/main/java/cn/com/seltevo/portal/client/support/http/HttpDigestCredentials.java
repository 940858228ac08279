package cn.com.seltevo.portal.client.support.http;

import cn.com.seltevo.portal.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Digest credentials sent in the X-Seltevo-Auth header. Attributes are kept sorted by name, so the
 * server can rebuild the signed text in the same order.
 */
public class HttpDigestCredentials implements Credentials {

    /**
     * TreeMap keeps names in String order, where upper case sorts before lower case. A null name
     * throws NullPointerException.
     */
    private final SortedMap<String, String> attributes = new TreeMap<String, String>();

    @Override
    public boolean isEmpty() {
        return attributes.isEmpty();
    }

    @Override
    public boolean containsSessionToken() {
        return attributes.containsKey("session_token");
    }

    /**
     * The access token travels as "client_token".
     */
    @Override
    public boolean containsAccessToken() {
        return attributes.containsKey("client_token");
    }

    @Override
    public boolean containsChallenge() {
        // A challenge answer needs both the nonce and the response; either one alone does not
        // count.
        return attributes.containsKey("nonce") && attributes.containsKey("response");
    }

    @Override
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    @Override
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public String removeAttribute(String name) {
        return attributes.remove(name);
    }

    public void clear() {
        attributes.clear();
    }

    /**
     * Adds every attribute of another digest; null or other credentials add nothing.
     */
    public void copy(Credentials credentials) {
        if (credentials instanceof HttpDigestCredentials) {
            // On a name present in both, the copied value overwrites the existing one.
            attributes.putAll(((HttpDigestCredentials) credentials).attributes);
        }
    }

    /**
     * As a header value: name="value", name="value"; otherwise, for the signed text:
     * name=value&amp;name=value.
     */
    public String asString(boolean header) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            // Example: {nonce=n1, client_token=t1} gives the header client_token="t1", nonce="n1"
            // and the signed text client_token=t1&nonce=n1. A null value appears as "null".
            pairs.add(header ? e.getKey() + "=\"" + e.getValue() + "\"" : e.getKey() + "=" + e.getValue());
        }
        // No attributes give an empty string.
        return StringUtils.join(pairs, header ? ", " : "&");
    }

    @Override
    public String toString() {
        return "HttpDigestCredentials{" + asString(true) + '}';
    }
}
