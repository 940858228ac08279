/*
 * Lists the portal operations, each with a numeric code and an action string, and tells whether an
 * operation needs credentials or a session.
 */
package cn.com.seltevo.portal.ops;

public enum PortalOperation {

    AUTHORIZE(0, "authorize"),

    GET(1, "get-session"),

    UPDATE(2, "update-session"),

    FIND(3, "find-session"),

    CONNECT(4, "connect"),

    DISCONNECT(5, "disconnect"),

    CHECK_VERSION(6, "app-check-for-update"),

    TOKEN_CONNECT(7, "token-connect");

    private final int code;

    private final String action;

    private PortalOperation(int code, String action) {

	this.code = code;
	this.action = action;

    }

    public int getCode() {
	return code;
    }

    public String getAction() {
	return action;
    }

    /**
     * Only AUTHORIZE runs without credentials; the other seven operations return true.
     */
    public boolean requiresAuthentication() {

	return this != AUTHORIZE;

    }

    /**
     * Checks whether this operation is about session.
     *
     * @return TRUE if the operation needs session.
     */
    public boolean requiresSession() {

	boolean required;
	// GET, UPDATE and DISCONNECT need a session, the same three whose request classes take a
	// session for their path parameter; the other five do not.
	switch (this) {

	case GET:
	case UPDATE:
	case DISCONNECT:
	    required = true;
	    break;
	default:
	    required = false;
	}

	return required;

    }

}
