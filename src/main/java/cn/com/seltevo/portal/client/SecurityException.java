/*
 * Recoverable portal failure that implements the Recoverable marker. Inside this package it
 * shadows the unchecked java.lang.SecurityException of the same name.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

public class SecurityException extends PortalException implements Recoverable {

    public SecurityException(PortalError error) {
        super(error);
    }

    public SecurityException(PortalError error, String reason) {
        super(error, reason);
    }
}
