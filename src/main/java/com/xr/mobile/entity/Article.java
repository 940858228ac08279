/*
 * Article record with a title, image, description and creation date; it has only getters, and
 * every field stays null until filled reflectively.
 */
package com.xr.mobile.entity;

import java.util.Date;

/**
 * 文章
 */
public class Article {
	private Long id;
	private String title;
	private String img;
	private String description;
	private Date createDate;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public Date getCreateDate() {
		return createDate;
	}
}
