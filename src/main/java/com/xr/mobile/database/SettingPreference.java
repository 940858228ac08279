/*
 * Gives typed accessors for app settings stored under the setting_preferencesdata namespace of the
 * preference table, such as the login token, user id, phone number, chosen area and push settings.
 * Each getter reads its key with a fixed default, and each setter replaces the single row for that
 * key. The background URL setter also writes a static field on CustomApplication, so the stored
 * value and that in-memory copy change together.
 */
package com.xr.mobile.database;

import com.xr.mobile.application.CustomApplication;

public class SettingPreference extends Preferences {

	private final static String PREFERENCES_NAME = "setting_preferencesdata";
    public final boolean FLAG = false;

    /**
     * Default that getVersionNum returns when no version row exists.
     */
    public final int VERSION_NUM = 0;
    /**
     * Key names for the stored rows; with the namespace added, TOKEN is stored under row key
     * setting_preferencesdata.token.
     */
    public final String VERSION = "version";
    public final String BACKGROUND = "background";
    public final String LOGIN_DATA = "logindata";
    public final String USER = "user";
    public final String TOKEN = "token";
    public final String EXPIRES_IN = "expires_in";
    public final String UID = "uid";
    public final String NICKNAME = "nickname";
    public final String PHONE = "phone";
    public final String PUSH_MESSAGR = "pushMessage";
    public final String CURRENT_AID = "currentAid";
    public final String CURRENT_ADDRESS = "currentAddr";
    public final String PUSH_TIP_TYPE = "pushTipType";

    public SettingPreference(DatabaseHelper databaseHelper) {
        // Passing this namespace keeps these keys apart from those of a Preferences built with the
        // default dteng name.
        super(databaseHelper, PREFERENCES_NAME);
    }

    /**
     * 设置推送模式
     *
     * @param pushTipType
     */
    public void setPushTipType(String pushTipType) {
        this.setPrefString(PUSH_TIP_TYPE, pushTipType);
    }

    /**
     * 获取推送模式
     */
    public String getPushTipType() {
        // When no mode has been stored, this returns the text -1, not an empty string.
        return this.getPrefString(PUSH_TIP_TYPE, "-1");
    }


    /**
     * 设置手机号码
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.setPrefString(PHONE, phone);
    }

    /**
     * 获取手机号码
     */
    public String getPhone() {
        // A missing value comes back as the empty string, as in the other string getters except
        // those for push mode and background URL.
        return this.getPrefString(PHONE, "");
    }


    /**
     * 设置推送消息检测的信息
     *
     * @param msg json
     */
    public void setPushMessage(String msg) {
        // The text is stored exactly as given; nothing here checks that it is valid JSON.
        this.setPrefString(PUSH_MESSAGR, msg);
    }

    /**
     * 推送消息检测的信息
     */
    public String getPushMessage() {
        return this.getPrefString(PUSH_MESSAGR, "");
    }

    /**
     * 获取当前的小区
     */
    public String getCurrentAid() {
        return this.getPrefString(CURRENT_AID, "");
    }

    /**
     * 设置当前小区
     */
    public void setCurrentAid(String aid) {
        this.setPrefString(CURRENT_AID, aid);
    }

    /**
     * 获取当前的小区名称
     */
    public String getCurrentAddr() {
        return this.getPrefString(CURRENT_ADDRESS, "");
    }

    /**
     * 设置当前小区名称
     */
    public void setCurrentAddr(String addr) {
        this.setPrefString(CURRENT_ADDRESS, addr);
    }

    /**
     * 设置用户昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.setPrefString(NICKNAME, nickName);
    }

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        return this.getPrefString(NICKNAME, "");
    }


    /**
     * 设置登录记录文本
     */
    public void setLoginData(String logindata) {
        this.setPrefString(LOGIN_DATA, logindata);
    }


    /**
     * 获取登录记录文本
     */
    public String getLoginData() {
        return this.getPrefString(LOGIN_DATA, "");
    }


    /**
     * 设置用户id
     *
     * @param uid
     */
    public void setUid(String uid) {
        this.setPrefString(UID, uid);
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        return this.getPrefString(UID, "");
    }

    /**
     * 设置用户登录后的授权码
     *
     * @param token
     */
    public void setToken(String token) {
        this.setPrefString(TOKEN, token);
    }

    /**
     * 获取用户登录后的授权码
     */
    public String getToken() {
        return this.getPrefString(TOKEN, "");
    }

    /**
     * 设置用户登录后的授权有效期
     *
     * @param expires_in
     */
    public void setExpires_in(String expires_in) {
        this.setPrefString(EXPIRES_IN, expires_in);
    }

    /**
     * 获取用户登录后的授权有效期
     */
    public String getExpires_in() {
        return this.getPrefString(EXPIRES_IN, "");
    }


    /**
     * 设置更新检查的版本号
     *
     * @param version
     */
    public void setVersionNum(int version) {
        // Written as decimal text through setPrefInt, so getVersionNum can parse it back; any
        // other text under the version key would make getVersionNum throw.
        this.setPrefInt(VERSION, version);
    }

    /**
     * 获取更新检查的版本号
     */
    public int getVersionNum() {
        return this.getPrefInt(VERSION, VERSION_NUM);
    }

    /**
     * 设置背景图片地址
     *
     * @param url
     */
    public void setBackgroundUrl(String url) {
        this.setPrefString(BACKGROUND, url);
        // Runs after the database write, so the static copy on CustomApplication matches the value
        // just stored; writing the row alone would leave that copy stale.
        CustomApplication.backgroundUrl = url;
    }

    /**
     * 获取背景图片地址
     */
    public String getBackgroundUrl() {
        // Defaults to null rather than an empty string, so a caller can tell that no URL was ever
        // stored. It reads the database, not the static copy.
        return this.getPrefString(BACKGROUND, null);
    }


}
