package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.entity.StringEntity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link JsonEntity} used to wrap JSON string to an jackson object node.
 */
public class JsonEntity extends AbstractPortalEntity implements StringEntity {

	/**
	 * One shared mapper serves all instances; it is only read from after creation.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	private final Logger logger = LoggerFactory.getLogger(JsonEntity.class);

	private JsonNode node;

	private JsonEntity(final JsonNode node) {
		super();
		this.node = node;
	}

	/**
	 * Create a new JSON server response object.
	 * 
	 * @param contentType
	 *            The JSON content type
	 * @param charset
	 *            The JSON charset
	 * @param content
	 *            The raw JSON data
	 * @exception cn.com.seltevo.portal.client.TransportException
	 *                if the JSON data is invalid
	 * @return a new {@link JsonEntity} object
	 */
	public static JsonEntity create(final String contentType,
			final String charset, final String content)
			throws TransportException {
		// Blank content is rejected before parsing, so the JSON parser never sees an empty body.
		Asserts.notBlank(content);
		try {
			final JsonEntity entity = new JsonEntity(mapper.readTree(content));
			entity.setContentType(contentType);
			// A null charset falls back to UTF-8; a non-null value is kept as given, even if
			// empty.
			entity.setContentCharset(StringUtils.defaultString(charset, "UTF-8")); // default
			return entity;
		} catch (IOException e) {
			throw new TransportException(PortalError.INVALID_REQUEST,
					"response entity is not a valid JSON string", e);
		}
	}

	/**
	 * Construct a new Java object from the specified JSON node.
	 * 
	 * @param name
	 *            The node name
	 * @param type
	 *            Java object type
	 * @return A new Java object with type specified
	 */
	public <T> T nodeTo(final String name, Class<T> type) {
		Asserts.notBlank(name);
		T value = null;
		// A missing name gives null, same as a value that fails to convert, so callers cannot tell
		// the two cases apart.
		if (node.has(name)) {
			try {
				value = mapper.treeToValue(node.get(name), type);
			} catch (JsonProcessingException e) {
				// Conversion failures are swallowed and logged only at trace level.
				if (logger.isTraceEnabled()) {
					logger.trace("JSON node \"{}\"is not type of {}", name, type.getName());
				}
			}
		}
		return value;
	}

	/**
	 * Construct a new Java object from this {@link JsonEntity} instance.
	 * 
	 * @param type
	 *            Java object type
	 * @return A new Java object with type specified
	 */
	@Override
	public <T> T get(Class<T> type) {
		T value = null;
		try {
			// Maps the whole tree; returns null instead of throwing when the tree does not fit the
			// type.
			value = mapper.treeToValue(node, type);
		} catch (JsonProcessingException e) {
			if (logger.isTraceEnabled()) {
				logger.trace("JSON node is not type of {}", type.getName());
			}
		}
		return value;
	}

	@Override
	public String getText() {
		// For an object or array node this gives an empty string, not the JSON text; use toString
		// for the raw tree.
		return node.asText();
	}

	@Override
	public String toString() {
		return "JsonEntity{" + "node=" + node + '}';
	}
}
