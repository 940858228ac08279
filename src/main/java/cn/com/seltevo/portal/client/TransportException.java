/*
 * Transport-level portal failure with a caller-chosen PortalError. A null reason falls back to the
 * error's text, and the two-argument form passes a null cause.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class TransportException extends PortalException {

    public TransportException(PortalError error, String reason) {
        this(error, reason, null);
    }

    public TransportException(PortalError error, String reason, Throwable cause) {
        super(error, reason, cause);
    }
}
