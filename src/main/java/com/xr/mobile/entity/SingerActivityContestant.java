/*
 * Mutable sign-up record for the campus singer contest: nine fields, each with a plain getter and
 * setter whose snake_case names follow the field names as written.
 */
package com.xr.mobile.entity;

/**
 * 校园歌手报名
 */
public class SingerActivityContestant {
	private String name;
	private String school_name;
	/**
	 * school_id is a primitive int, so an unset value reads as 0 rather than null, while
	 * school_name sits alongside it as text.
	 */
	private int school_id;
	private String departments;
	private String phone;
	private String song_name;
	/**
	 * is_original is an int rather than a boolean, and the setter puts no limit on it, so any int
	 * is accepted.
	 */
	private int is_original;
	private String declaration;
	/**
	 * pic_url is stored as given; nothing here checks its form.
	 */
	private String pic_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public int getSchool_id() {
		return school_id;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSong_name() {
		return song_name;
	}

	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}

	public int getIs_original() {
		return is_original;
	}

	public void setIs_original(int is_original) {
		this.is_original = is_original;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
