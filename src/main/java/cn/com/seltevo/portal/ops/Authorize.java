/*
 * Entity-carrying request for AUTHORIZE, whose constants hold the response type and scope values.
 */
package cn.com.seltevo.portal.ops;

public class Authorize extends AbstractEntityEnclosingRequest {

    public static final String REST_API_RESPONSE_TYPE = "challenge";
    public static final String REST_API_SCOPE = "portal-rest-api";

    @Override
    public PortalOperation getOperation() {
	return PortalOperation.AUTHORIZE;
    }
}
