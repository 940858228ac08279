package cn.com.seltevo.portal.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One API entry point: HTTP method (GET, POST or DELETE), path from the server root, and whether
 * requests to it must carry the X-Seltevo-Auth digest (every operation but authorize).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntryPoint {

    @JsonProperty
    private String method;

    @JsonProperty
    private String url;

    /**
     * An absent "auth" key reads as false, so requests to that entry point carry no digest.
     */
    @JsonProperty("auth")
    private boolean auth;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public boolean requiresAuth() {
        return auth;
    }

    @Override
    public String toString() {
        // Example: "POST /portal/api/sessions (auth)".
        return method + " " + url + (auth ? " (auth)" : "");
    }
}
