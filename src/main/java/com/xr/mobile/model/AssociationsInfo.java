/*
 * Serializable data holder for one club record: its id, creation date, name, school id and name,
 * leader name and phone, logo and proof image URLs, creator, member and activity counts, memo and
 * an enable flag. Each getter and setter reads or writes its field directly, with no checks or
 * conversions. The two counts and the flag have no private modifier, so code in the same package
 * can also reach them without the accessors.
 */
package com.xr.mobile.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 社团信息
 * 
 */
public class AssociationsInfo implements Serializable {
    /**
     * Numeric record id; it is an int, so an object never given one reports 0.
     */
    private int id;
    // 社团创始时间
    private Date create_time;
    // 社团名称
    private String name;
    // 所属学校
    private int school_id;
    // 学校名称
    private String school_name;

    // 社团负责人
    private String asser_name;
    // 社团负责人联系电话
    private String asser_phone;
    // 社团标志，图片URL
    private String ico_url;
    // 校会证明，图片URL
    private String prove_url;

    // 社团创建人
    private String create_time_user;
    //成员数量
    int am_count;
    //活动数量
    int ai_count;
    // 备注
    private String memo;
    /**
     * Until set it holds the int default 0, which is neither listed value, and setIs_enable
     * accepts any int without checking it.
     */
    int is_enable; // 1：启用 2 ：禁用

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAi_count() {
        return ai_count;
    }

    public void setAi_count(int ai_count) {
        this.ai_count = ai_count;
    }

    public int getAm_count() {
        return am_count;
    }

    public void setAm_count(int am_count) {
        this.am_count = am_count;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getIs_enable() {
        return is_enable;
    }

    /**
     * Prints only the date, name, school, creator, memo, both URLs and the flag. The id, leader
     * name and phone, and the two counts are left out, so two records that differ only in those
     * print alike.
     */
    @Override
    public String toString() {
        return "AssociationsInfo{" +
                "create_time=" + create_time +
                ", name='" + name + '\'' +
                ", school_id=" + school_id +
                ", school_name='" + school_name + '\'' +
                ", create_time_user='" + create_time_user + '\'' +
                ", memo='" + memo + '\'' +
                ", ico_url='" + ico_url + '\'' +
                ", prove_url='" + prove_url + '\'' +
                ", is_enable=" + is_enable +
                '}';
    }

    public String getAsser_name() {
        return asser_name;
    }

    public void setAsser_name(String asser_name) {
        this.asser_name = asser_name;
    }

    public String getAsser_phone() {
        return asser_phone;
    }

    public void setAsser_phone(String asser_phone) {
        this.asser_phone = asser_phone;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this record.
     */
    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getCreate_time_user() {
        return create_time_user;
    }

    public void setCreate_time_user(String create_time_user) {
        this.create_time_user = create_time_user;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }

    public String getProve_url() {
        return prove_url;
    }

    public void setProve_url(String prove_url) {
        this.prove_url = prove_url;
    }
}
