/*
 * Reports a PortalError; PortalException implements it to expose the error it was built with.
 */
package cn.com.seltevo.portal;

public interface PortalErrorContainer {

    PortalError getPortalError();

}
