/*
 * Entity-carrying request that performs the FIND operation.
 */
package cn.com.seltevo.portal.ops;

public class Find extends AbstractEntityEnclosingRequest {

	@Override
    public PortalOperation getOperation() {
        return PortalOperation.FIND;
    }

}
