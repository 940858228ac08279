package cn.com.seltevo.portal.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the session operations; a null session means the device has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionResponse extends RemoteResponse {

    /**
     * Null both when the key is absent and when the server sends null.
     */
    @JsonProperty
    private Session session;

    public Session getSession() {
        return session;
    }

    @Override
    public String toString() {
        return "SessionResponse{" +
                "session=" + session +
                '}';
    }
}
