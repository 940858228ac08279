/*
 * Response that also carries a PortalEntity payload alongside its authentication and authorization
 * views.
 */
package cn.com.seltevo.portal;

public interface EntityEnclosingResponse extends Response {

    PortalEntity getEntity();

}
