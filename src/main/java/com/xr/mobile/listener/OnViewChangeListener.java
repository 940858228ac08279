/*
 * Declares a single callback, OnViewChange, that receives an int argument.
 */
package com.xr.mobile.listener;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
