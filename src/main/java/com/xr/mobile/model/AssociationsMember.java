/*
 * Read-only club member record with an int live value plus name and logo strings, exposed through
 * getters only.
 */
package com.xr.mobile.model;

/**
 * 社团社员
 */
public class AssociationsMember {
	private int live;
	private String name;
	private String logo;

	public int getLive() {
		return live;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}
}
