/*
 * Installment product record with name, image, memo and a BigDecimal price; it has only getters,
 * and every field stays null until filled.
 */
package com.xr.mobile.entity;

import java.math.BigDecimal;

/**
 * 分期购商品
 */
public class FQGProduct {
	private Long id;
	private String name;
	private String image;
	private String memo;
	private BigDecimal price;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getMemo() {
		return memo;
	}

	public BigDecimal getPrice() {
		return price;
	}
}
