package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.entity.ParametersEntity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Portal entity of multi-valued parameters, sent as a form body or a query string.
 */
public class MapBasedEntity extends AbstractPortalEntity implements ParametersEntity {

	private final Map<String, String[]> parameters;

	public MapBasedEntity(final Map<String, String[]> parameters) {
		super();
		// The map is stored, not copied. A null map makes getParameters and toString throw
		// NullPointerException.
		this.parameters = parameters;
	}

	/**
	 * Only Map is supplied; any other type gives null.
	 */
	@Override
	public <T> T get(final Class<T> type) {
		// Map.class or Object.class both match.
		return type.isInstance(parameters) ? type.cast(parameters) : null;
	}

	@Override
	public Iterator<Map.Entry<String, String[]>> getParameters() {
		return parameters.entrySet().iterator();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("MapBasedEntity{");
		for (Map.Entry<String, String[]> e : parameters.entrySet()) {
			// Example: {a=["1","2"]} gives "MapBasedEntity{a=[1, 2] }", with a space after each
			// pair.
			sb.append(e.getKey()).append('=').append(Arrays.toString(e.getValue())).append(' ');
		}
		return sb.append('}').toString();
	}
}
