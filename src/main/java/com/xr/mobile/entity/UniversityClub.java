package com.xr.mobile.entity;

/**
 * 大学社团
 */
public class UniversityClub {
	/**
	 * Read-only club record holding an id, a name and a logo string, with nothing here assigning
	 * them.
	 */
	private Long id;
	private String name;
	private String logo;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}
}
