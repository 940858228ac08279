/*
 * Read-only part-time job record: five private fields readable only through getters, with no
 * setters or constructor that assign them here.
 */
package com.xr.mobile.entity;

/**
 * 兼职信息
 */
public class PartTime {
	private Long id;
	private String title;
	private String reward;
	private String company;
	/**
	 * Area is another entity type, held here by reference.
	 */
	private Area area;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getReward() {
		return reward;
	}

	public String getCompany() {
		return company;
	}

	public Area getArea() {
		return area;
	}
}
