/*
 * Read-only discounted product record whose five fields are exposed only through getters, with
 * nothing in this class assigning them.
 */
package com.xr.mobile.entity;

import java.math.BigDecimal;

/**
 * 校园优惠商品
 */
public class Product {
	private Long id;
	private String name;
	private String fullName;
	private String image;
	/**
	 * BigDecimal holds decimal prices exactly, with no binary floating-point rounding.
	 */
	private BigDecimal price;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getImage() {
		return image;
	}

	public BigDecimal getPrice() {
		return price;
	}
}
