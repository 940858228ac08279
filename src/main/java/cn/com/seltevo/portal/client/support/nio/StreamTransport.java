package cn.com.seltevo.portal.client.support.nio;

/**
 * Adds nothing to SocketTransport.
 */
public class StreamTransport extends SocketTransport {

}
