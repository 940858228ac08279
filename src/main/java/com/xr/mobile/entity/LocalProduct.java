/*
 * Flea-market product record holding a name, image, description, price, a listing flag, university
 * name, the member who posted it and the modify date. It has only getters, so its fields are
 * filled reflectively.
 */
package com.xr.mobile.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 跳蚤市场商品
 */
public class LocalProduct {
	private Long id;
	private String name;
	private String image;
	private String description;
	private BigDecimal price;
	/**
	 * A boxed Boolean, so it can be null and must not be unboxed without checking.
	 */
	private Boolean isMarketable;
	private String universityName;
	/**
	 * A nested Member, so the seller's profile arrives inside the product.
	 */
	private Member member;
	private Date modifyDate;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public Boolean getIsMarketable() {
		return isMarketable;
	}

	public String getUniversityName() {
		return universityName;
	}

	public Member getMember() {
		return member;
	}

	public Date getModifyDate() {
		return modifyDate;
	}
}
