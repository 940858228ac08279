/*
 * Reports whether whatever implements it requires authentication.
 */
package cn.com.seltevo.portal.client;

public interface Managed {

    boolean requiresAuthentication();
}
