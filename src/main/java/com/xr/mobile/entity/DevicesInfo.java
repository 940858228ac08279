/*
 * Carries device and app details as a Serializable bean of string fields and one counter. Each
 * field has a plain getter and setter that do no checking or conversion.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

public class DevicesInfo implements Serializable {

    private String cur_action;
    /**
     * Plain String; setImei makes no length or format check.
     */
    private String imei; //手机的imei

    private String dev_name; //手机的品牌
    private String android_version; //手机系统版本
    private String app_version; //app的版本
    /**
     * Held as a String, so the time format is whatever the caller supplies.
     */
    private String login_time; //登录时间
    /**
     * Primitive int, so it reads 0 until setStart_count is called.
     */
    private int start_count; //启动APP次数

    public String getCur_action() {
        return cur_action;
    }

    public void setCur_action(String cur_action) {
        this.cur_action = cur_action;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public int getStart_count() {
        return start_count;
    }

    public void setStart_count(int start_count) {
        this.start_count = start_count;
    }
}
