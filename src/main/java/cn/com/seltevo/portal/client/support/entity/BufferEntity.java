package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.entity.BinaryEntity;

/**
 * Binary portal entity, sent as an application/octet-stream body.
 */
public class BufferEntity extends AbstractPortalEntity implements BinaryEntity {

	private final byte[] bytes;

	public BufferEntity(final byte[] bytes) {
		super();
		// The array is stored, not copied, so later changes by the caller show through getBytes.
		this.bytes = bytes;
	}

	/**
	 * Only byte[] is supplied; any other type gives null.
	 */
	@Override
	public <T> T get(final Class<T> type) {
		// A null array gives null for every type.
		return type.isInstance(bytes) ? type.cast(bytes) : null;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}
}
