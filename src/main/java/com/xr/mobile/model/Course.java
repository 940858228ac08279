package com.xr.mobile.model;

import java.io.Serializable;

/**
 * 课程
 */
public class Course implements Serializable {
	private int id;
	private String courseName;

	public int getId() {
		return id;
	}

	public String getCourseName() {
		return courseName;
	}
}
