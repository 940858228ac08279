/*
 * Holds the credentials and path parameter shared by every portal request, leaving only the
 * operation to each subclass.
 */
package cn.com.seltevo.portal.ops;

import cn.com.seltevo.portal.Credentials;
import cn.com.seltevo.portal.Request;

public abstract class AbstractRequest implements Request, Operation {

    private Credentials credentials;
    /**
     * The constructors of Get, Update, Disconnect and CheckVersion set this to a string starting
     * with "/"; it stays null otherwise.
     */
    private String pathParameter;

    public String getPathParameter() {
	return pathParameter;
    }

    public void setPathParameter(String pathParameter) {
	this.pathParameter = pathParameter;
    }

    public void setCredentials(Credentials credentials) {
	this.credentials = credentials;
    }

    @Override
    public abstract PortalOperation getOperation();

    @Override
    public Credentials getCredentials() {
	return credentials;
    }

    @Override
    public String toString() {
	return "AbstractRequest{" + "credentials=" + credentials + ", pathParameter='" + pathParameter + '\'' + '}';
    }
}
