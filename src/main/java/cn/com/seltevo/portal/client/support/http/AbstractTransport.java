/*
 * Wraps each transport call with trace logging and turns I/O failures into portal exceptions.
 * execute is final and hands the actual exchange to executeTransport, which subclasses implement.
 * A SocketTimeoutException becomes a TimeoutException. Any other IOException becomes a
 * TransportException carrying IO_EXCEPTION and the original cause. PortalExceptions from
 * executeTransport pass through unchanged.
 */
package cn.com.seltevo.portal.client.support.http;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.Transport;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.util.TimeoutException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A transport base class do log and exceptions translation work.
 */
public abstract class AbstractTransport implements Transport {

	private final Logger logger = LoggerFactory.getLogger(AbstractTransport.class);

	@Override
	public final EntityEnclosingResponse execute(Request request, Context context)
            throws PortalException {
		try {
			if (logger.isTraceEnabled()) {
				logger.trace("> {}", request);
			}
			EntityEnclosingResponse response = executeTransport(request, context);
			if (logger.isTraceEnabled()) {
				logger.trace("> Received: {}", response);
			}
			return response;
		} catch (IOException e) {
			// The timeout branch keeps only the message text, not the original exception as cause.
			if (e instanceof SocketTimeoutException) {
				throw new TimeoutException("HTTP timeout, " + e.getMessage());
            } else {
                throw new TransportException(PortalError.IO_EXCEPTION, "HTTP io exception", e);
            }
        }
    }

	/**
	 * Implementations may throw IOException freely, since execute translates it; they should
	 * return the response as received.
	 */
	public abstract EntityEnclosingResponse executeTransport(Request request,
			Context context) throws IOException, PortalException;
}
