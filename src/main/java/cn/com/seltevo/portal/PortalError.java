package cn.com.seltevo.portal;

/**
 * Error codes shared by the client and the portal server. A server error reply carries the value
 * in its "error" key; OK (0) means no error. The predicates sort the server's codes into the
 * categories the interceptors act on.
 */
public enum PortalError {

    /**
     * Also what ErrorResponse reads when a reply has no "error" key.
     */
    OK(0, "ok"),

    /**
     * Also stands for any server code that of() does not recognise.
     */
    UNKNOWN_PORTAL_ERROR(1, "unknown portal error"),

    INTERNAL_ERROR(2, "internal error"),

    IO_EXCEPTION(3, "HTTP io exception"),

    TIMEOUT(4, "timeout"),

    TASK_CANCELLED(5, "task cancelled"),

    NO_CONTENT(6, "response has no content type"),

    UNPROCESSABLE_CONTENT(7, "entity can not be processed"),

    INVALID_REQUEST(8, "invalid request"),

    FAILED_TO_CREATE_REQUEST(9, "failed to create request"),

    PORTAL_SERVER_NOT_FOUND(10, "portal server not found"),

    // access of the client app: challenge, client token and request signature.
    BAD_CLIENT_CREDENTIALS(100, "bad client credentials"),

    REST_AUTHENTICATION_ERROR(101, "rest authentication error"),

    ACCESS_EXPIRED(102, "challenge or client token expired"),

    // the user's online session.
    SESSION_NOT_FOUND(200, "session not found"),

    ALREADY_ONLINE(201, "already online"),

    BAD_USER_CREDENTIALS(202, "bad user credentials"),

    SESSION_EXPIRED(203, "session token expired"),

    INVALID_SESSION_TOKEN(204, "invalid session token");

    private final int value;

    private final String reason;

    PortalError(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Never returns null: a code this client does not know becomes UNKNOWN_PORTAL_ERROR.
     */
    public static PortalError of(int value) {
        // Values must stay unique: the first constant with a matching value wins, so a duplicate
        // would never be returned.
        for (PortalError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNKNOWN_PORTAL_ERROR;
    }

    /**
     * The challenge or the client token is no longer valid: access is revoked and the request
     * retried with a fresh challenge.
     */
    public boolean isAccessObsolete() {
        return this == ACCESS_EXPIRED;
    }

    /**
     * The server rejected the challenge answer or the signature, i.e. the shared secret.
     */
    public boolean isAccessSecurityError() {
        return this == REST_AUTHENTICATION_ERROR;
    }

    public boolean isAccessError() {
        // BAD_CLIENT_CREDENTIALS counts as an access error but is neither obsolete nor a security
        // error, so it gets no retry.
        return this == BAD_CLIENT_CREDENTIALS || isAccessObsolete() || isAccessSecurityError();
    }

    /**
     * The session token was replaced on the server: the session is found again and the request
     * retried.
     */
    public boolean isSessionObsolete() {
        return this == SESSION_EXPIRED;
    }

    /**
     * Unlike SESSION_EXPIRED, this code is not treated as obsolete.
     */
    public boolean isSessionSecurityError() {
        return this == INVALID_SESSION_TOKEN;
    }

    public boolean isAuthenticationError() {
        return this == BAD_USER_CREDENTIALS;
    }
}
