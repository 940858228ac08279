/*
 * Entity-carrying request that performs the TOKEN_CONNECT operation.
 */
package cn.com.seltevo.portal.ops;

public class TokenConnect extends AbstractEntityEnclosingRequest {

    @Override
    public PortalOperation getOperation() {
        return PortalOperation.TOKEN_CONNECT;
    }
}
