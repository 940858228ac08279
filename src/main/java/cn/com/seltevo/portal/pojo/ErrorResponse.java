package cn.com.seltevo.portal.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error reply {"error": code, "description": text}; a reply without "error" reads as 0, i.e. OK.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse extends RemoteResponse {

    @JsonProperty
    private int error;

    /**
     * Null when the reply carries no description.
     */
    @JsonProperty
    private String description;

    /**
     * A PortalError value.
     */
    public int getError() {
        // Pass it to PortalError.of; a code this client does not know maps to
        // UNKNOWN_PORTAL_ERROR.
        return error;
    }

    public String getDescription() {
        return description;
    }
}
