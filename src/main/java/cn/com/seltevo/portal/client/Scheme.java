/*
 * Holds the parts of a portal scheme, filled through its setters. Only scheme, host, port, server
 * and uri can be read back; header, meta and version have setters but no getters and show up only
 * in toString.
 */
package cn.com.seltevo.portal.client;

/**
 * Where the portal REST API lives, as the X-PWS-Scheme meta tag of a portal page describes it:
 * scheme, host, port, server and API uri (meta key "apiuri").
 */
public class Scheme {

    private String header;

    private String meta;

    private String scheme;

    private String host;

    /**
     * An int, so a scheme whose port was never set reads back as 0 rather than null.
     */
    private int port;

    private String server;

    private String version;

    private String uri;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Every field is printed, header and meta included. Unset strings print as the text null
        // inside the quotes, e.g. host='null', and an unset port prints as port=0.
        return "Scheme{" +
                "header='" + header + '\'' +
                ", meta='" + meta + '\'' +
                ", scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", server='" + server + '\'' +
                ", version='" + version + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
