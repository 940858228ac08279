package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.Response;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.client.support.XmlTransportDecoder;
import cn.com.seltevo.portal.entity.StringEntity;

import javax.xml.parsers.ParserConfigurationException;

/**
 * XML server response, parsed by {@link XmlTransportDecoder}.
 */
public class XmlEntity extends AbstractPortalEntity implements StringEntity {

	private final String content;

	private final Response response;

	/**
	 * Private, so instances come only from create and the response is never null.
	 */
	private XmlEntity(final String content, final Response response) {
		super();
		this.content = content;
		this.response = response;
	}

	/**
	 * @exception TransportException if the XML is malformed or no parser is available
	 */
	public static XmlEntity create(final String content) throws TransportException {
		Response response;
		try {
			// A new decoder is made for each call.
			response = new XmlTransportDecoder().decode(content);
		} catch (ParserConfigurationException e) {
			// A missing parser is a setup problem, not bad content, so it maps to INTERNAL_ERROR.
			throw new TransportException(PortalError.INTERNAL_ERROR, "no XML parser", e);
		}
		// The decoder gives null for content it cannot read as a response.
		if (response == null) {
			throw new TransportException(PortalError.INVALID_REQUEST,
					"response entity is not a valid XML string");
		}
		return new XmlEntity(content, response);
	}

	/**
	 * Supplies the parsed response (Response, XmlResponse); any other type gives null.
	 */
	@Override
	public <T> T get(final Class<T> type) {
		// Supplies the parsed object.
		return type.isInstance(response) ? type.cast(response) : null;
	}

	@Override
	public String getText() {
		return content;
	}
}
