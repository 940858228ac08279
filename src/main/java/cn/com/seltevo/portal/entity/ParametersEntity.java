package cn.com.seltevo.portal.entity;

import java.util.Iterator;
import java.util.Map;

/**
 * A parameterized entity. The entity provides its parameters as key-value pairs.
 */
public interface ParametersEntity {
	/**
	 * Obtain the parameter key-value pairs.
	 * 
	 * @return Iterator of the parameters.
	 */
	Iterator<Map.Entry<String, String[]>> getParameters();
}
