/*
 * Holds one ticket holder's record: ids and flags as ints, and names, contact, QR code address and
 * times as strings, each with a getter and setter. It is Serializable, and every field is an int
 * or a String.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * 持票人数据
 * */
public class Ticketer implements Serializable {
	/**
	 * All six ints read 0 until set. is_apply and is_used are plain ints, so any integer is kept,
	 * not only 0 and 1.
	 */
	private int id,is_apply,ticket_id,member_id,is_used,ticketer_school_id;
	/**
	 * qr_code 获取二维码地址
	 * ticketer_type 门票类型
	 * ticketer_professional 专业
	 * member_phone 电话
	 * ticketer_name 用户姓名
	 * ticketer_school = 学校
	 * */
	private String qr_code,ticketer_type,ticketer_professional,member_phone,ticketer_name,ticketer_school;
	/**
	 * ticket_name 票名次
	 * ticket_ckeck_time 兑换时间
	 * member_id_check 兑换人id
	 * create_date 创建时间
	 * modify_date 修改时间
	 * */
	private String ticket_name,ticket_ckeck_time,member_id_check,create_date,modify_date;
	/**
	 * ticket_star_time 可使用门票的开始时间
	 * ticket_end_time  可使用门票的结束时间
	 * */
	private String ticket_star_time,ticket_end_time;
	/**
	 * The value is returned as stored, with no mapping to true or false here.
	 */
	public int getIs_apply() {
		return is_apply;
	}
	public void setIs_apply(int is_apply) {
		this.is_apply = is_apply;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Returns the stored QR code address as text; no image is fetched or built here.
	 */
	public String getQr_code() {
		return qr_code;
	}
	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
	public String getTicketer_type() {
		return ticketer_type;
	}
	public void setTicketer_type(String ticketer_type) {
		this.ticketer_type = ticketer_type;
	}
	public String getTicketer_professional() {
		return ticketer_professional;
	}
	public void setTicketer_professional(String ticketer_professional) {
		this.ticketer_professional = ticketer_professional;
	}
	public String getMember_phone() {
		return member_phone;
	}
	public void setMember_phone(String member_phone) {
		this.member_phone = member_phone;
	}
	public String getTicketer_name() {
		return ticketer_name;
	}
	public void setTicketer_name(String ticketer_name) {
		this.ticketer_name = ticketer_name;
	}
	public String getTicketer_school() {
		return ticketer_school;
	}
	public void setTicketer_school(String ticketer_school) {
		this.ticketer_school = ticketer_school;
	}
	
	/**
	 * The id is kept apart from the ticketer_school name, and setting one never changes the other.
	 */
	public int getTicketer_school_id() {
		return ticketer_school_id;
	}
	public void setTicketer_school_id(int ticketer_school_id) {
		this.ticketer_school_id = ticketer_school_id;
	}
	public int getTicket_id() {
		return ticket_id;
	}
	public void setTicket_id(int ticket_id) {
		this.ticket_id = ticket_id;
	}
	public String getTicket_name() {
		return ticket_name;
	}
	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}
	/**
	 * member_id is an int while member_id_check is a String, so comparing them needs a conversion.
	 */
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public int getIs_used() {
		return is_used;
	}
	public void setIs_used(int is_used) {
		this.is_used = is_used;
	}
	/**
	 * Start and end come back as stored text. Nothing here parses them or checks that the start
	 * comes before the end.
	 */
	public String getTicket_star_time() {
		return ticket_star_time;
	}
	public void setTicket_star_time(String ticket_star_time) {
		this.ticket_star_time = ticket_star_time;
	}
	public String getTicket_end_time() {
		return ticket_end_time;
	}
	public void setTicket_end_time(String ticket_end_time) {
		this.ticket_end_time = ticket_end_time;
	}
	/**
	 * Stored as text under the name ticket_ckeck_time; renaming the accessor would change the
	 * property name seen by bean-based tools.
	 */
	public String getTicket_ckeck_time() {
		return ticket_ckeck_time;
	}
	public void setTicket_ckeck_time(String ticket_ckeck_time) {
		this.ticket_ckeck_time = ticket_ckeck_time;
	}
	public String getMember_id_check() {
		return member_id_check;
	}
	public void setMember_id_check(String member_id_check) {
		this.member_id_check = member_id_check;
	}
	/**
	 * Creation and modification dates are plain strings, and neither is set automatically.
	 */
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getModify_date() {
		return modify_date;
	}
	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}
	
}
