/*
 * Mutable campus activity item for list display: seven String fields with plain getters and
 * setters, holding even the date-time and participant count as text.
 */
package com.xr.mobile.model;

/**
 * 校园活动（列表演示数据）
 */
public class CampusAction {
	private String id;
	private String title;
	private String desc;
	private String imageUrl;
	private String dateTime;
	private String party;
	/**
	 * personCounts is a String, so any text is accepted and sorting by it would compare
	 * characters, not numbers.
	 */
	private String personCounts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	public String getPersonCounts() {
		return personCounts;
	}

	public void setPersonCounts(String personCounts) {
		this.personCounts = personCounts;
	}
}
