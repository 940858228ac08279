/*
 * Reports a portal timeout as a PortalException with the TIMEOUT error code and a caller-supplied
 * message.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class TimeoutException extends PortalException {

    public TimeoutException(String message) {
        super(PortalError.TIMEOUT, message);
    }

}
