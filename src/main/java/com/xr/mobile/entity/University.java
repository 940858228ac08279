/*
 * Read-only university record with id and name through getters, Serializable so it can travel in
 * serialized form.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * 大学
 */
public class University implements Serializable {
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
