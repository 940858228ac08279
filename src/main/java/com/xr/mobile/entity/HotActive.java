/*
 * Holds one hot-activity entry as a bean extending Entity. Its package-private fields can be read
 * directly from this package or through plain getters and setters that do no validation.
 */
package com.xr.mobile.entity;

/**
 * @说明 热点活动
 */
public class HotActive extends  Entity{
    /**
     * String fields start as null and int fields as 0, since no constructor here sets them.
     */
    String hot_active_name;
    String hot_img_url;//热点活动图标
    String hot_urls;//活动的url
    int hot_tpye;//活动类型
    int hot_desc;//活动的状态描述
    int hot_activeid;
    /**
     * Int flag stored and returned unchanged; this class sets no allowed range for it.
     */
    int is_open;//是否可以打开链接

    public String getHot_active_name() {
        return hot_active_name;
    }

    public void setHot_active_name(String hot_active_name) {
        this.hot_active_name = hot_active_name;
    }

    public String getHot_img_url() {
        return hot_img_url;
    }

    public void setHot_img_url(String hot_img_url) {
        this.hot_img_url = hot_img_url;
    }

    public String getHot_urls() {
        return hot_urls;
    }

    public void setHot_urls(String hot_urls) {
        this.hot_urls = hot_urls;
    }

    public int getHot_tpye() {
        return hot_tpye;
    }

    public void setHot_tpye(int hot_tpye) {
        this.hot_tpye = hot_tpye;
    }

    public int getHot_desc() {
        return hot_desc;
    }

    public void setHot_desc(int hot_desc) {
        this.hot_desc = hot_desc;
    }

    public int getHot_activeid() {
        return hot_activeid;
    }

    public void setHot_activeid(int hot_activeid) {
        this.hot_activeid = hot_activeid;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }
}
