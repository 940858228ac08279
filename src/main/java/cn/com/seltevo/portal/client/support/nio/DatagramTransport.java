/*
 * Adds nothing to the socket transport and inherits all of its behaviour.
 */
package cn.com.seltevo.portal.client.support.nio;

public class DatagramTransport extends SocketTransport {

}
