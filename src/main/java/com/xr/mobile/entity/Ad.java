/*
 * Ad record with a title, image and link url, read by the banner adapter; it has only getters.
 */
package com.xr.mobile.entity;

/**
 * 广告
 */
public class Ad {
	private Long id;
	private String title;
	private String image;
	private String url;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
