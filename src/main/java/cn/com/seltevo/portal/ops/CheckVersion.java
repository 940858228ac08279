/*
 * Request for CHECK_VERSION with path parameter "/" + os + "/" + version, e.g. "/x/1".
 */
package cn.com.seltevo.portal.ops;

public class CheckVersion extends AbstractRequest {

	public CheckVersion(String os, String version) {
		setPathParameter("/" + os + "/" + version );
	}

	@Override
    public PortalOperation getOperation() {
        return PortalOperation.CHECK_VERSION;
    }
}
