/*
 * Course built by splitting one pipe-delimited line into seven text fields, paired with an int id;
 * Serializable, with getters only.
 */
package com.xr.mobile.model;

import java.io.Serializable;

/**
 * 课程：id 为节次的字符串资源 id
 */
public class Course implements Serializable {
	private int id;
	private String courseName, courseNum, time, personCounts, teacherName, classesName, weekCounts;

	/**
	 * @param item 名称|编号|上课时间|选课人数|任课教师|上课班级|周数
	 */
	public Course(int id, String item) {
		this.id = id;
		// split takes a regex, so the pipe is escaped. Fewer than seven parts throws
		// ArrayIndexOutOfBoundsException. split also drops trailing empty parts, so "a|b|c|d|e|f|"
		// yields six parts and fails, while extra parts are ignored.
		String[] f = item.split("\\|");
		courseName = f[0];
		courseNum = f[1];
		time = f[2];
		personCounts = f[3];
		teacherName = f[4];
		classesName = f[5];
		weekCounts = f[6];
	}

	public int getId() {
		return id;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public String getTime() {
		return time;
	}

	public String getPersonCounts() {
		return personCounts;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getClassesName() {
		return classesName;
	}

	public String getWeekCounts() {
		return weekCounts;
	}
}
