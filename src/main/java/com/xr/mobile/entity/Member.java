/*
 * Logged-in member profile that parse builds from a server JSON response through Gson, mapping
 * JSON keys to the field names. It also holds campus portal login state in transient fields. Gson
 * skips transient fields by default, and Java serialization skips them too, so that state exists
 * only on the live object and comes back null after either round trip. Only a few profile fields
 * have setters; the rest are read-only after parsing.
 */
package com.xr.mobile.entity;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员（登录用户）
 */
public class Member implements Serializable {
	private Long id;
	private String username;
	private String mobile;
	private String email;
	private String nickname;
	private String logo;
	private int gender; // 0 男 1 女
	private String moon;
	private String qq;
	private String className;
	/**
	 * A boxed Integer, so it is null when the response omits it.
	 */
	private Integer classLevel; // 入学年份
	private Area hometownArea;
	private Long universityId;
	private String universityName;
	private boolean canSee;

	// 校园网门户的本地登录状态，不来自服务器
	private transient String clientIp;
	private transient String zhangHao;
	private transient String miMa;
	/**
	 * A boxed Boolean that stays null until the setter runs.
	 */
	private transient Boolean isOrNot;

	/**
	 * 会员字段与 "type" 等并列在应答 JSON 中
	 */
	public static Member parse(JSONObject json) {
		// The JSONObject is turned back into a string for Gson. Keys with no matching field, such
		// as "type", are ignored, and missing keys leave fields at null, 0 or false.
		return new Gson().fromJson(json.toString(), Member.class);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLogo() {
		return logo;
	}

	public int getGender() {
		return gender;
	}

	public String getMoon() {
		return moon;
	}

	public String getQq() {
		return qq;
	}

	public String getClassName() {
		return className;
	}

	public Integer getClassLevel() {
		return classLevel;
	}

	public Area getHometownArea() {
		return hometownArea;
	}

	public Long getUniversityId() {
		return universityId;
	}

	public void setUniversityId(Long universityId) {
		this.universityId = universityId;
	}

	public String getUniversityName() {
		return universityName;
	}

	public void setUniversityName(String universityName) {
		this.universityName = universityName;
	}

	public boolean isCanSee() {
		return canSee;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getZhangHao() {
		return zhangHao;
	}

	public void setZhangHao(String zhangHao) {
		this.zhangHao = zhangHao;
	}

	public void setMiMa(String miMa) {
		this.miMa = miMa;
	}

	public Boolean getIsOrNot() {
		return isOrNot;
	}

	public void setIsOrNot(Boolean isOrNot) {
		this.isOrNot = isOrNot;
	}
}
