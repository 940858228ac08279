/*
 * Single-method contract that turns a Request and a shared Context into an entity-bearing
 * response, or throws PortalException.
 */
package cn.com.seltevo.portal;

public interface RequestExecutor {

    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException;

}
