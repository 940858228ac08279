/*
 * Serializable area record with id, short name and full name; it has only getters, so its fields
 * are never set from code.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * 地区
 */
public class Area implements Serializable {
	private Long id;
	private String name;
	private String fullName;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}
}
