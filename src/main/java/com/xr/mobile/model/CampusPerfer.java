/*
 * Mutable campus discount item, Serializable so it can go into an Intent or Bundle. All seven
 * fields, price and distance included, are plain Strings with getters and setters.
 */
package com.xr.mobile.model;

import java.io.Serializable;

/**
 * 校园优惠
 */
public class CampusPerfer implements Serializable {
	private String id;
	private String name;
	private String desc;
	/**
	 * price is text, so a value like "12.50" is kept exactly as written and never rounded.
	 */
	private String price;
	private String counts;
	private String distance;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
