/*
 * Reuses the default connector's behaviour without adding or overriding any member.
 */
package cn.com.seltevo.portal.client.support.nio;

import cn.com.seltevo.portal.client.support.DefaultConnector;

public class SocketConnector extends DefaultConnector {

}
