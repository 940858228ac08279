package cn.com.seltevo.portal.pojo;

import cn.com.seltevo.portal.ops.PortalOperation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * API description served at the scheme's uri: one entry point per operation, keyed by the
 * operation's action name, e.g. {"entry_points":{"connect":{"method":"POST","url":"/portal/api/sessions","auth":true}}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Provider {

    /**
     * Stays null when the reply has no "entry_points" key.
     */
    @JsonProperty("entry_points")
    private Map<String, EntryPoint> entryPoints;

    /**
     * Null when the server offers no entry point for the operation.
     */
    public EntryPoint getEntryPoint(PortalOperation operation) {
        // The lookup key is the operation's action name, e.g. "connect".
        return entryPoints == null ? null : entryPoints.get(operation.getAction());
    }

    @Override
    public String toString() {
        return "Provider{" +
                "entryPoints=" + entryPoints +
                '}';
    }
}
