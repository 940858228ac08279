/*
 * Immutable pairing of a Scheme with a web redirect URL string. Both are fixed at construction
 * without null checks and are only read back through the getters or toString.
 */
package cn.com.seltevo.portal.client;

public class WebRedirection {

    private final Scheme scheme;
    private final String webRedirectUrl;

    public WebRedirection(Scheme scheme, String webRedirectUrl) {
        this.scheme = scheme;
        this.webRedirectUrl = webRedirectUrl;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getWebRedirectUrl() {
        return webRedirectUrl;
    }

    @Override
    public String toString() {
        // The output is labelled Redirection rather than WebRedirection, and the URL is printed in
        // single quotes.
        return "Redirection{" +
                "scheme=" + scheme +
                ", webRedirectUrl='" + webRedirectUrl + '\'' +
                '}';
    }
}
