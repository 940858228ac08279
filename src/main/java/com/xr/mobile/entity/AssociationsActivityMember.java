/*
 * Member of a club activity sign-up, with name, logo and gender; read-only getters, and gender
 * defaults to 0.
 */
package com.xr.mobile.entity;

/**
 * 社团活动报名成员
 */
public class AssociationsActivityMember {
	private Long id;
	private String name;
	private String logo;
	private int gender;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public int getGender() {
		return gender;
	}
}
