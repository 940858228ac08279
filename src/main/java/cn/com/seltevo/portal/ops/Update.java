/*
 * Entity-carrying request for UPDATE; its path parameter is "/" + session.
 */
package cn.com.seltevo.portal.ops;

public class Update extends AbstractEntityEnclosingRequest {

	public Update(String session) {
		setPathParameter("/" + session);
	}

	@Override
    public PortalOperation getOperation() {
		return PortalOperation.UPDATE;
	}

}
