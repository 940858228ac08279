/*
 * Holds one ticket offer's data: id, order, open flag and count as ints, and names, times, texts
 * and dates as strings, each with a getter and setter. It is Serializable, and every field is an
 * int or a String.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * 门票数据
 * */
public class Tickets implements Serializable {
	/**
	 * All four read 0 until set. ticket_isopen is an int, so any integer is stored, not just 0 or
	 * 1.
	 */
	private int id,ticket_order,ticket_isopen,ticket_count;
	/**
	 * ticket_name 票名次
	 * ticket_star_time 可使用门票的开始时间
	 * ticket_end_time  可使用门票的结束时间
	 * ticket_explain   门票使用说明
	 * ticket_buysuc_msg  购票成功文字提示
	 * ticket_desc  门票介绍
	 * create_date 创建时间
	 * modify_date 修改时间
	 * */
	private String active_name,active_time,active_address, ticket_name,ticket_star_time,ticket_end_time,ticket_explain,ticket_buysuc_msg,ticket_desc,create_date,modify_date;
	/**
	 * In the code, these two times have no link to ticket_star_time and ticket_end_time, and each
	 * pair is set and read on its own.
	 */
	private String ticket_get_star_time,ticket_get_end_time;
	
	
	/**
	 * Stored with no range check, so negative or repeated values are kept.
	 */
	public int getTicket_order() {
		return ticket_order;
	}
	public void setTicket_order(int ticket_order) {
		this.ticket_order = ticket_order;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getActive_name() {
		return active_name;
	}
	
	public String getTicket_get_star_time() {
		return ticket_get_star_time;
	}
	public void setTicket_get_star_time(String ticket_get_star_time) {
		this.ticket_get_star_time = ticket_get_star_time;
	}
	public String getTicket_get_end_time() {
		return ticket_get_end_time;
	}
	public void setTicket_get_end_time(String ticket_get_end_time) {
		this.ticket_get_end_time = ticket_get_end_time;
	}
	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}
	public String getActive_time() {
		return active_time;
	}
	public void setActive_time(String active_time) {
		this.active_time = active_time;
	}
	public String getActive_address() {
		return active_address;
	}
	public void setActive_address(String active_address) {
		this.active_address = active_address;
	}
	public String getTicket_name() {
		return ticket_name;
	}
	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}
	/**
	 * Returned as the stored text, with no parsing, time zone handling or order check.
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
	public String getTicket_explain() {
		return ticket_explain;
	}
	public void setTicket_explain(String ticket_explain) {
		this.ticket_explain = ticket_explain;
	}
	public String getTicket_buysuc_msg() {
		return ticket_buysuc_msg;
	}
	public void setTicket_buysuc_msg(String ticket_buysuc_msg) {
		this.ticket_buysuc_msg = ticket_buysuc_msg;
	}
	
	/**
	 * Stored as given; no accessor here lowers the count or keeps it from going negative.
	 */
	public int getTicket_count() {
		return ticket_count;
	}
	public void setTicket_count(int ticket_count) {
		this.ticket_count = ticket_count;
	}
	public int getTicket_isopen() {
		return ticket_isopen;
	}
	public void setTicket_isopen(int ticket_isopen) {
		this.ticket_isopen = ticket_isopen;
	}
	public String getTicket_desc() {
		return ticket_desc;
	}
	public void setTicket_desc(String ticket_desc) {
		this.ticket_desc = ticket_desc;
	}
	/**
	 * Creation and modification dates are plain strings, and neither is filled in automatically.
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
