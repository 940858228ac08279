/*
 * A request only has to supply the Credentials it carries.
 */
package cn.com.seltevo.portal;

public interface Request {

    Credentials getCredentials();
}
