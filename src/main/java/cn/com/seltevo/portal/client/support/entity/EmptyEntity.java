package cn.com.seltevo.portal.client.support.entity;

/**
 * An empty portal entity implements {@link cn.com.seltevo.portal.PortalEntity}.
 */
public class EmptyEntity extends AbstractPortalEntity {

	@Override
	public <T> T get(final Class<T> type) {
		// Always returns null whatever type is asked for, so callers must handle a null result.
		return null;
	}

}
