/*
 * Holds one contestant's details as plain fields, each with a getter and setter. Nothing here
 * checks or converts values, so age, height and phone stay text exactly as set.
 */
package com.xr.mobile.entity;

/**
 * 选手详情实体
 * */
public class SingerInfoContestant extends Entity {
	/**
	 * 选手编号、选手院系、选手状态、选手年级、
	 * 选手艺名、选手年龄
	 * */
	String singer_number,singer_departments,singer_state,singer_grade,singer_name,singer_age;
	/**
	 * 选手照片、选手性别、选手身高、选手联系电话、选手学校ID
	 * */
	String singer_img,singer_sex,singer_height,singer_phone,singer_school_id;
	/**
	 * 选手学校、歌曲名称、是否原创、选手类型、选手描述
	 * */
	String singer_school,singer_song_name,singer_song_isoriginal,singer_type,  singer_desc;
	/**
	 * 选手作品、选手介绍
	 * */
	String singer_works,singer_intro;
	/**
	 * The only numeric field. It reads 0 until set, while every String field reads null until set.
	 */
	int singer_active_id;
	/**
	 * These four are stored and returned unchanged like the rest, and no code here gives them any
	 * meaning.
	 */
	String singer_voted,singer_flag1,singer_flag2,singer_flag3;
	
	/**
	 * The fields carry no access modifier, so same-package code can also read or write them
	 * without these accessors.
	 */
	public String getSinger_grade() {
		return singer_grade;
	}
	public void setSinger_grade(String singer_grade) {
		this.singer_grade = singer_grade;
	}
	public String getSinger_number() {
		return singer_number;
	}
	public void setSinger_number(String singer_number) {
		this.singer_number = singer_number;
	}
	public String getSinger_name() {
		return singer_name;
	}
	public void setSinger_name(String singer_name) {
		this.singer_name = singer_name;
	}
	/**
	 * Age is a String, so a numeric comparison needs parsing by the caller, and a non-number can
	 * be stored.
	 */
	public String getSinger_age() {
		return singer_age;
	}
	public void setSinger_age(String singer_age) {
		this.singer_age = singer_age;
	}
	/**
	 * The matching setter sits lower down, after the song accessors.
	 */
	public String getSinger_img() {
		return singer_img;
	}
	public String getSinger_song_name() {
		return singer_song_name;
	}
	public void setSinger_song_name(String singer_song_name) {
		this.singer_song_name = singer_song_name;
	}
	/**
	 * Originality is kept as text, not a boolean, so callers compare strings.
	 */
	public String getSinger_song_isoriginal() {
		return singer_song_isoriginal;
	}
	public void setSinger_song_isoriginal(String singer_song_isoriginal) {
		this.singer_song_isoriginal = singer_song_isoriginal;
	}
	public void setSinger_img(String singer_img) {
		this.singer_img = singer_img;
	}
	public String getSinger_sex() {
		return singer_sex;
	}
	public void setSinger_sex(String singer_sex) {
		this.singer_sex = singer_sex;
	}
	public String getSinger_height() {
		return singer_height;
	}
	public void setSinger_height(String singer_height) {
		this.singer_height = singer_height;
	}
	/**
	 * As a String, the phone keeps leading zeros and symbols that a number type would drop.
	 */
	public String getSinger_phone() {
		return singer_phone;
	}
	public void setSinger_phone(String singer_phone) {
		this.singer_phone = singer_phone;
	}
	public String getSinger_school() {
		return singer_school;
	}
	public void setSinger_school(String singer_school) {
		this.singer_school = singer_school;
	}
	
	/**
	 * The school id is stored apart from singer_school, and setting one never updates the other.
	 */
	public String getSinger_school_id() {
		return singer_school_id;
	}
	public void setSinger_school_id(String singer_school_id) {
		this.singer_school_id = singer_school_id;
	}
	public String getSinger_departments() {
		return singer_departments;
	}
	public void setSinger_departments(String singer_departments) {
		this.singer_departments = singer_departments;
	}
	public String getSinger_intro() {
		return singer_intro;
	}
	public void setSinger_intro(String singer_intro) {
		this.singer_intro = singer_intro;
	}
	public String getSinger_works() {
		return singer_works;
	}
	public void setSinger_works(String singer_works) {
		this.singer_works = singer_works;
	}
	
	public String getSinger_voted() {
		return singer_voted;
	}
	public void setSinger_voted(String singer_voted) {
		this.singer_voted = singer_voted;
	}
	/**
	 * Returns 0 when never set, which cannot be told apart from an explicit 0.
	 */
	public int getSinger_active_id() {
		return singer_active_id;
	}
	public void setSinger_active_id(int singer_active_id) {
		this.singer_active_id = singer_active_id;
	}
	public String getSinger_type() {
		return singer_type;
	}
	public void setSinger_type(String singer_type) {
		this.singer_type = singer_type;
	}
	public String getSinger_state() {
		return singer_state;
	}
	public void setSinger_state(String singer_state) {
		this.singer_state = singer_state;
	}
	public String getSinger_desc() {
		return singer_desc;
	}
	public void setSinger_desc(String singer_desc) {
		this.singer_desc = singer_desc;
	}
	/**
	 * Like flag2 and flag3, this is returned as stored, with null until set.
	 */
	public String getSinger_flag1() {
		return singer_flag1;
	}
	public void setSinger_flag1(String singer_flag1) {
		this.singer_flag1 = singer_flag1;
	}
	public String getSinger_flag2() {
		return singer_flag2;
	}
	public void setSinger_flag2(String singer_flag2) {
		this.singer_flag2 = singer_flag2;
	}
	public String getSinger_flag3() {
		return singer_flag3;
	}
	public void setSinger_flag3(String singer_flag3) {
		this.singer_flag3 = singer_flag3;
	}
	
}
