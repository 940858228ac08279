/*
 * Failure while building a request, always tagged FAILED_TO_CREATE_REQUEST. A null reason falls
 * back to the error's reason text, and the second constructor also keeps a cause.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class InvalidRequestException extends PortalException {

    public InvalidRequestException(String reason) {
        super(PortalError.FAILED_TO_CREATE_REQUEST, reason);
    }

    public InvalidRequestException(String reason, Throwable cause) {
        super(PortalError.FAILED_TO_CREATE_REQUEST, reason, cause);
    }
}
