/*
 * Request for GET with no entity; its path parameter is "/" + sessionId.
 */
package cn.com.seltevo.portal.ops;

public class Get extends AbstractRequest {

	public Get(String sessionId) {

		setPathParameter("/" + sessionId );

	}

	@Override
    public PortalOperation getOperation() {
        return PortalOperation.GET;
    }

}
