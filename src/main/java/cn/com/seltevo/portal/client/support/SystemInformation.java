package cn.com.seltevo.portal.client.support;

/**
 * The device and app as the portal server knows them: client id, os, app version, ip and mac, and
 * the secret shared with the server for signing.
 */
public class SystemInformation {

    /**
     * Client id that identifies this device to the portal server.
     */
    private String id;

    private String os;

    private String version;

    private String ip;

    private String mac;

    /**
     * Key for SignatureUtils.sign. It must be set before signing: a null key fails there with
     * NullPointerException.
     */
    private String sharedSecret;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    /**
     * The shared secret is left out, since this text is logged.
     */
    @Override
    public String toString() {
        return "SystemInformation{" +
                "id='" + id + '\'' +
                ", os='" + os + '\'' +
                ", version='" + version + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
