/*
 * Holds one activity record as a plain Serializable bean, with a getter and a setter for each
 * field and a toString that prints the values. Nothing is computed: every getter returns its
 * field, and every setter assigns its argument with no range or null checks. Times are kept as
 * long numbers and flags as ints, so their meaning comes from whoever fills them.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * @说明 社团活动实体
 */
public class AssoctationsActivity implements Serializable {

    /**
     * Package-private, unlike the other fields, so classes in com.xr.mobile.entity can read it
     * directly as well as through getId.
     */
    int id;
    /**
     * This and the other time fields are plain long numbers; this class enforces no unit or
     * starting point.
     */
    private long create_time;
    /**
     * Boxed Integer, so it stays null until set, while the int fields start at 0.
     */
    private Integer associations_id;
    private Integer member_id;
    private String title;
    private String address;
    private long start_time;
    private long end_time;
    private String memo;
    /**
     * Kept as a String, so no numeric parsing or rounding happens in this class.
     */
    private String cost;
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int people_num;
    private long ent_time_bm;
    private String success_message;
    private int activity_type;
    private String activity_img_src;
    private String prove_url;
    private int is_tickets;
    private int is_enable;
    /**
     * Capitalised field name; getIs_pass and setIs_pass read and write it.
     */
    private int Is_pass;
    private String unpass_msg;
    private long modifyDate;
    private long createDate;

    @Override
    public String toString() {
        // Lists every field except unpass_msg. String fields are wrapped in single quotes, except
        // cost, and unset boxed ids print as null.
        return "AssoctationsActivity{" +
                "id=" + id +
                ", create_time=" + create_time +
                ", associations_id=" + associations_id +
                ", member_id=" + member_id +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", memo='" + memo + '\'' +
                ", cost=" + cost +
                ", people_num=" + people_num +
                ", ent_time_bm=" + ent_time_bm +
                ", success_message='" + success_message + '\'' +
                ", activity_type=" + activity_type +
                ", activity_img_src='" + activity_img_src + '\'' +
                ", prove_url='" + prove_url + '\'' +
                ", is_tickets=" + is_tickets +
                ", is_enable=" + is_enable +
                ", Is_pass=" + Is_pass +
                ", modifyDate=" + modifyDate +
                ", createDate=" + createDate +
                '}';
    }

    public String getUnpass_msg() {
        return unpass_msg;
    }

    public void setUnpass_msg(String unpass_msg) {
        this.unpass_msg = unpass_msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * May return null when no value was set, and unboxing that result into an int throws
     * NullPointerException.
     */
    public Integer getAssociations_id() {
        return associations_id;
    }

    public void setAssociations_id(Integer associations_id) {
        this.associations_id = associations_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public long getEnt_time_bm() {
        return ent_time_bm;
    }

    public void setEnt_time_bm(long ent_time_bm) {
        this.ent_time_bm = ent_time_bm;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public void setSuccess_message(String success_message) {
        this.success_message = success_message;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_img_src() {
        return activity_img_src;
    }

    public void setActivity_img_src(String activity_img_src) {
        this.activity_img_src = activity_img_src;
    }

    public String getProve_url() {
        return prove_url;
    }

    public void setProve_url(String prove_url) {
        this.prove_url = prove_url;
    }

    public int getIs_tickets() {
        return is_tickets;
    }

    public void setIs_tickets(int is_tickets) {
        this.is_tickets = is_tickets;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getIs_pass() {
        return Is_pass;
    }

    public void setIs_pass(int is_pass) {
        // The parameter is the lower-case is_pass, so this assignment reaches the field without a
        // this qualifier.
        Is_pass = is_pass;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
