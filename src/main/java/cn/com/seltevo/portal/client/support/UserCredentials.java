package cn.com.seltevo.portal.client.support;

/**
 * User name and password of the portal account to connect with.
 */
public class UserCredentials {

    private String username;

    /**
     * Kept as plain text. With no toString override, logging the object shows only the class name
     * and hash, never the password.
     */
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
