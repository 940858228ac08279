/*
 * Builds a portal client whose connector is a socket connector carrying a stream transport.
 */
package cn.com.seltevo.portal.client.support.nio;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.Connector;
import cn.com.seltevo.portal.client.PortalClient;
import cn.com.seltevo.portal.client.Scheme;

public class SocketClient extends PortalClient {

    /**
     * Instantiates a new Portal client.
     *
     * @param connector the connector
     */
    public SocketClient(Connector connector) {
        super(connector);
    }

    /**
     * The transport is set on the connector before the connector is handed to the client
     * constructor, so the client starts with a complete connector and transport already joined
     * together.
     */
    public static SocketClient create() {
        StreamTransport transport = new StreamTransport();
        SocketConnector connector = new SocketConnector();
        connector.setTransport(transport);
        return new SocketClient(connector);
    }

    @Override
    public void init(Scheme scheme) throws PortalException {

    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        return null;
    }
}
