/*
 * Checked portal failure always tagged BAD_CLIENT_CREDENTIALS; unlike SecurityException, it does
 * not implement Recoverable.
 */
package cn.com.seltevo.portal;

//never recoverable.
public class BadCredentialsException extends PortalException {

    public BadCredentialsException(String reason) {
        this(reason, null);
    }

    public BadCredentialsException(String reason, Throwable cause) {
        super(PortalError.BAD_CLIENT_CREDENTIALS, reason, cause);
    }
}
