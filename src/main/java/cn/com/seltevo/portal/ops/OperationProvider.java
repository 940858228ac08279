package cn.com.seltevo.portal.ops;

/**
 * Factory for every portal operation request. The arguments are raw strings that are passed into
 * each request's entity or path.
 */
public interface OperationProvider {

	/**
	 * Builds the authorization request from client, grant, user, scope and response type values.
	 */
	public Authorize createAuthorize(String clientId,
                                          String clientSecret,
                                          String grantType,
                                          String username,
                                          String password,
                                          String scope,
                                          String responseType);

	public Get createGet(String session);

	public Update createUpdate(String session);

	/**
	 * Search paging and filters are given as strings.
	 */
	public Find createFind(String firstResult,
            String maxResults,
            String filters);

	/**
	 * Like createAuthorize, but with a body value in place of the response type.
	 */
	public Connect createConnect(String clientId,
                                       String clientSecret,
                                       String grantType,
                                       String username,
                                       String password,
                                       String scope,
                                       String body);

	public Disconnect createDisconnect(String session);
	
	/**
	 * The os and version values end up in the request path.
	 */
	public CheckVersion createCheckVersion(String os,
                                                 String version);
	
	/**
	 * Connects with an application id and a connect token in place of a username and password.
	 */
	public TokenConnect createTokenConnect(String clientId,
                                                  String clientSecret,
                                                  String grantType,
                                                  String scope,
                                                  String appId,
                                                  String connectToken);

}
