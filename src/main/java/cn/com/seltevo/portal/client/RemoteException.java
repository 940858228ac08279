/*
 * Portal failure with a caller-chosen PortalError, distinct from java.rmi.RemoteException. A null
 * reason falls back to the error's text, and the two-argument form passes a null cause.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class RemoteException extends PortalException {

    public RemoteException(PortalError error, String reason) {
        this(error, reason, null);
    }

    public RemoteException(PortalError error, String reason, Throwable cause) {
        super(error, reason, cause);
    }
}
