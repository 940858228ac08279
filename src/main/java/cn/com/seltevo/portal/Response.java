/*
 * Gives access to the Authentication and Authorization objects attached to a response.
 */
package cn.com.seltevo.portal;

public interface Response {

    Authentication getAuthentication();

    Authorization getAuthorization();
}
