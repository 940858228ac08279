/*
 * Request for DISCONNECT with no entity; its path parameter is "/" + session.
 */
package cn.com.seltevo.portal.ops;

public class Disconnect extends AbstractRequest {

	public Disconnect(String session) {
		setPathParameter("/" + session);
	}

	@Override
    public PortalOperation getOperation() {
        return PortalOperation.DISCONNECT;
    }

}
