/*
 * Serializable campus activity record holding a name, image, description, university name, start
 * date and an open flag. It has only getters, so instances are filled reflectively, and every
 * field stays null until then.
 */
package com.xr.mobile.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 校园活动
 */
public class CampusAction implements Serializable {
	private Long id;
	private String name;
	private String img;
	private String description;
	private String universityName;
	private Date startDate;
	/**
	 * A boxed Boolean, so getIsOpen can return null when no value was set; unboxing it directly
	 * would throw.
	 */
	private Boolean isOpen;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public String getUniversityName() {
		return universityName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Boolean getIsOpen() {
		return isOpen;
	}
}
