package cn.com.seltevo.portal.ops;

/**
 * Factory for every portal operation request. The arguments are raw strings that are passed into
 * each request's entity or path.
 */
public interface OperationProvider {

	/**
	 * Builds the authorization request from the app's client id, response type, scope, the token
	 * flags and the device's ip and mac.
	 */
	public Authorize createAuthorize(String app,
                                          String responseType,
                                          String scope,
                                          String requireToken,
                                          String needRefreshToken,
                                          String ip,
                                          String mac);

	public Get createGet(String session);

	public Update createUpdate(String session);

	/**
	 * Finds the session of the device's ip and mac; context is the one a session handed out.
	 */
	public Find createFind(String ip,
            String mac,
            String context);

	/**
	 * Connects the user of the device's ip and mac, with the app's os and version and the page to
	 * redirect to.
	 */
	public Connect createConnect(String username,
                                       String password,
                                       String os,
                                       String version,
                                       String ip,
                                       String mac,
                                       String redirectUrl);

	public Disconnect createDisconnect(String session);
	
	/**
	 * The os and version values end up in the request path.
	 */
	public CheckVersion createCheckVersion(String os,
                                                 String version);
	
	/**
	 * Like createConnect, with a session token in place of a username and password.
	 */
	public TokenConnect createTokenConnect(String token,
                                                  String os,
                                                  String version,
                                                  String ip,
                                                  String mac,
                                                  String redirectUrl);

}
