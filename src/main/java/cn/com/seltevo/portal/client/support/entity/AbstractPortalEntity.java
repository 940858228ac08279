package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.PortalEntity;

/**
 * Base of the portal entities: holds the content type and charset, leaves get(Class) to the
 * subclasses.
 */
public abstract class AbstractPortalEntity implements PortalEntity {

	/**
	 * Both stay null until a subclass calls the protected setters, so callers of the getters must
	 * allow for null.
	 */
	private String contentType;

	private String contentCharset;

	@Override
	public String getContentType() {
		return contentType;
	}

	protected void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String getContentCharset() {
		return contentCharset;
	}

	protected void setContentCharset(final String contentCharset) {
		this.contentCharset = contentCharset;
	}
}
