/*
 * Thrown with PORTAL_SERVER_NOT_FOUND and no arguments, so its message is always that error's
 * reason.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class PortalServerNotFoundException extends PortalException {

    public PortalServerNotFoundException() {
        super(PortalError.PORTAL_SERVER_NOT_FOUND);
    }
}
