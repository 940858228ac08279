package cn.com.seltevo.portal.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An online session: its id, the session token the client sends back, and the context string
 * passed to later finds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {

    @JsonProperty
    private String id;

    @JsonProperty
    private String token;

    /**
     * Null when the reply omits it.
     */
    @JsonProperty
    private String context;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return "Session{" +
                "id='" + id + '\'' +
                ", context='" + context + '\'' +
                '}';
    }
}
