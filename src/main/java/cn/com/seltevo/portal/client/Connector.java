/*
 * Subtype of RequestExecutor that PortalClient holds and delegates every execute call to.
 */
package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.RequestExecutor;

public interface Connector extends RequestExecutor {
}
