/*
 * Abstract checked base for portal failures that pairs each exception with a PortalError, which
 * callers read back through getPortalError. Every constructor dereferences the error, so a null
 * error throws NullPointerException. When the reason is null, the message falls back to the
 * error's own reason.
 */
package cn.com.seltevo.portal;

import org.apache.commons.lang3.StringUtils;

public abstract class PortalException extends Exception implements PortalErrorContainer {

    private final PortalError error;

    public PortalException(PortalError error) {
        super(error.getReason());
        this.error = error;
    }

    public PortalException(PortalError error, String reason) {
        // defaultString replaces only null, so an empty reason is kept as an empty message rather
        // than falling back.
        super(StringUtils.defaultString(reason, error.getReason()));
        this.error = error;
    }

    public PortalException(PortalError error, String reason, Throwable cause) {
        super(StringUtils.defaultString(reason, error.getReason()), cause);
        this.error = error;
    }

    @Override
    public PortalError getPortalError() {
        return error;
    }
}
