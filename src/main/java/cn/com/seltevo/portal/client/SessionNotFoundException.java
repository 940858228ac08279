/*
 * Thrown with SESSION_NOT_FOUND and no arguments, so its message is always that error's reason.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class SessionNotFoundException extends PortalException {

    public SessionNotFoundException() {
        super(PortalError.SESSION_NOT_FOUND);
    }
}
