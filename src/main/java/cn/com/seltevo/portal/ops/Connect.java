/*
 * Entity-carrying request that performs the CONNECT operation.
 */
package cn.com.seltevo.portal.ops;

public class Connect extends AbstractEntityEnclosingRequest {

	@Override
    public PortalOperation getOperation() {
        return PortalOperation.CONNECT;
    }
}
