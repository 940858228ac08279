/*
 * Concrete PortalException for any PortalError; a null reason falls back to that error's reason
 * text.
 */
package cn.com.seltevo.portal;

public class GenericException extends PortalException {

    public GenericException(PortalError error, String reason) {
        this(error, reason, null);
    }

    public GenericException(PortalError error, String reason, Throwable cause) {
        super(error, reason, cause);
    }

}
