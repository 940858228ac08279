/*
 * Defines how a portal entity is turned into a byte array for sending, and the checked errors a
 * conversion may raise.
 */
package cn.com.seltevo.portal.client.support.nio;

import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.client.InvalidRequestException;
import cn.com.seltevo.portal.client.TransportException;

/**
 * 将portal entity转换为二进制的编码器.
 */
public interface BinaryTransportEncoder {
    byte[] encode(PortalEntity entity) throws InvalidRequestException, TransportException;
}
