/*
 * Generic one-method callback; implementers define input and result meaning.
 */
package com.xr.mobile.util;

public interface UtilsCall {
	public Object execution(Object obj);
}
