package cn.com.seltevo.portal.client;

/**
 * Host and port of the portal server, taken from the scheme.
 */
public class Endpoint {

    /**
     * Host stays null and port 0 until the setters run.
     */
    private String host;

    private int port;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
