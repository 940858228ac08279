/*
 * Collects every server address the app talks to as static strings: base hosts come from JVM
 * system properties with built-in defaults, and each endpoint is a base plus a fixed path. All of
 * them are computed once, when the class is initialized, so the properties must be set before any
 * field is first read; changing them afterwards has no effect. MEMBER_INFO appends Math.random()
 * the same way, so its r= value is fixed for the life of the process and does not change per
 * request. The three mutable static fields at the top are shared, unsynchronized state for any
 * code that uses this class.
 */
package com.xr.mobile.util.http;

/**
 * 功能描述 : URL接口工具类
 * 服务器地址可由系统属性设置（默认值为下列地址）：xr.api.host、xr.api2.host、xr.pages.host、
 * xr.portal.host、xr.portal2.host、xr.auth.host、xr.bas.host、xr.scancode.host、xr.app.host、
 * xr.downloads.host，见 README。
 */
public class URLs {
	// 是否联网
	public static boolean NET = false;
	/**
	 * Process-wide mutable flag, false by default; as a plain static with no volatile or locking,
	 * a write from one thread is not guaranteed to be visible to readers on another.
	 */
	public static boolean DEBUG = false;
	/**
	 * Shared mutable static that starts as null; any reader has to cope with null until some
	 * caller assigns it, and every user of the class sees the same value.
	 */
	public static String ZHANGHAO = null;

	/**
	 * No scheme is prepended here, unlike PORTAL_URL below, and it reads xr.portal2.host rather
	 * than xr.portal.host; with xr.portal2.host set to h:8080 the result is the bare string
	 * h:8080/wf.do?, so a caller that needs a full URL must add the scheme itself.
	 */
	public static final String Portal = System.getProperty("xr.portal2.host", "203.0.113.20:8080") + "/wf.do?";
	/**
	 * Only the host value is stored, with no scheme and no path added, so whatever xr.bas.host
	 * holds, or the default domain, is the whole string.
	 */
	public static final String Bas = System.getProperty("xr.bas.host", "www.189.cn");
	public static final String ScanCode = "http://" + System.getProperty("xr.scancode.host", "192.168.3.55") + "/cms_jdh/servlet/CheckService";

	/**
	 * Scheme prefix for the base hosts below; as a compile-time constant it is folded directly
	 * into each concatenation that uses it.
	 */
	public static final String HTTP = "http://";
	// 非 final：读取系统属性，不被编译期常量折叠
	public static String HOST = System.getProperty("xr.api.host", "203.0.113.10:8020");
	public static final String URL_API_HOST = HTTP + HOST;
	// 新生指南等页面所在的第二台接口服务器
	public static final String URL_API_HOST2 = HTTP + System.getProperty("xr.api2.host", "203.0.113.20:8020");
	// 静态页面服务器
	public static final String URL_PAGES_HOST = HTTP + System.getProperty("xr.pages.host", "203.0.113.10:8030");
	// 校园网门户
	public static final String PORTAL_URL = HTTP + System.getProperty("xr.portal.host", "203.0.113.10:8080") + "/wf.do?";
	// 宽带账号认证
	public static final String CONSENT_URL = HTTP + System.getProperty("xr.auth.host", "auth.example:8080") + "/consent";
	//获取验证码
	public static final String GET_VCODE = URL_API_HOST + "/get_sms_code";
	//验证验证码是否正确
	public static final String VALIDATE_VCODE = URL_API_HOST + "/validate_sms_code";
	//获取公钥
	public static final String PUBLIC_KEY = URL_API_HOST + "/public_key";
	//注册
	public static final String REGISTER = URL_API_HOST + "/register";
	//重设密码
	public static final String REST_PASSWORD = URL_API_HOST + "/setPass";
	//登陆接口
	public static final String LOGIN_VALIDATE_HTTP = URL_API_HOST + "/login_validate";
	// 获取大学列表
	public static final String UNIVERSITY_LIST = URL_API_HOST + "/university/list";
	// 获取地区列表
	public static final String AREA_LIST = URL_API_HOST + "/area/getJsonArea";
	// 个人资料
	public static final String MEMBER_INFO = URL_API_HOST + "/member/info?r="
			+ Math.random();
	// 修改头像
	public static final String MEMBER_EDIT_LOGO = URL_API_HOST + "/member/edit_logo";
	//修改认同校园总会MOON
	public static final String MEMBER_EDIT_MOON = URL_API_HOST + "/member/edit_moon";
	//修改昵称
	public static final String MEMBER_EDIT_NICKNAME = URL_API_HOST + "/member/edit_nickname";
	//修改性别
	public static final String MEMBER_EDIT_SEX = URL_API_HOST + "/member/edit_sex";
	//修改QQ
	public static final String MEMBER_EDIT_QQ = URL_API_HOST + "/member/edit_qq";
	//修改班级
	public static final String MEMBER_EDIT_CLASS_NAME = URL_API_HOST + "/member/edit_class_name";
	//修改故乡
	public static final String MEMBER_EDIT_HOMETOWN = URL_API_HOST + "/member/edit_hometown";
	//上传入学年份：set:year
	public static final String MEMBER_EDIT_CLASS_LEVEL = URL_API_HOST + "/member/edit_class_level";
	//修改大学  set:id
	public static final String MEMBER_EDIT_UNIVERSITY = URL_API_HOST + "/member/edit_university";
	//修改是否可让别人看到
	public static final String MEMBER_EDIT_CALL_SEE = URL_API_HOST + "/member/edit_can_see";
	//文件上传
	public static final String FILE_UPLOAD = URL_API_HOST + "/file/upload";
	//我的产品列表接口
	public static final String LOCAL_PRODUCT_ME = URL_API_HOST + "/localProduct/me";
	//移动版 首页精品推荐
	public static final String LOCAL_HOT_ACTIVE = URL_API_HOST + "/hotActive/list";
	// 获取文章列表
	public static final String ARTICLE_LIST = URL_API_HOST + "/article/list";
	// 获取热门列表
	public static final String ARTICLE_LIST_TOP = URL_API_HOST + "/article/top";
	// 获取热门列表Two
	public static final String ARTICLE_LIST_TWO_TOP = URL_API_HOST + "/article/topTwo";
	// 获取产品列表
	public static final String PRODUCT_LIST_TOP = URL_API_HOST + "/product/list";
	// 总群接口
	public static final String FELLOW_LIST = URL_API_HOST + "/fellow/list";
	//获取广告接口
	public static final String AD_LIST = URL_API_HOST + "/ad/list";
	//获取兼职列表
	public static final String PART_TIME_LIST = URL_API_HOST + "/partTime/list";
	//获取半专属折4的商品
	public static final String FQG_PRODUCT_LIST = URL_API_HOST + "/fqgProduct/list";
	//获取校园活动列表
	public static final String CAMPUS_ACTION_LIST = URL_API_HOST + "/activity/list";
	// 大学列表
	public static final String UNIVERSITY_CLUB_LIST = URL_API_HOST + "/universityClub/list";
	// 我的学校
	public static final String UNIVERSITY_CLUB_MEMBER = URL_API_HOST + "/associations/getByMember";
	// 社团列表
	public static final String ASS_LIST = URL_API_HOST + "/associations/list";
	// 根据手机号查询对应的协会
	public static final String ASS_FIND_ASS_BYPHONE = URL_API_HOST + "/associations/findAssByPhone";
	// 社团详情
	public static final String ASS_DETAILE = URL_API_HOST + "/associations/get";
	// 社员列表
	public static final String ASS_MEMBER = URL_API_HOST + "/ass_member/list";
	// 添加社员
	public static final String ASS_ADD_MEMBER = URL_API_HOST + "/ass_member/add";
	//添加活动成员
	public static final String ASS_ADD_ACTIVITY_MEMBER = URL_API_HOST + "/ass_activity_member/add";
	// 获取社员
	public static final String ASS_ASS_MEMBER_GET = URL_API_HOST + "/ass_member/getAssMember";
	// 活动列表
	public static final String ASS_ACTIVITY_LIST = URL_API_HOST + "/ass_activity/list";
	//添加活动
	public static final String ASS_ACTIVITY_ADD = URL_API_HOST + "/ass_activity/add";
	// 社团热门活动
	public static final String ASS_ACTIVITY_HOT_LIST = URL_API_HOST + "/ass_activity/hot_list";
	// 添加社团
	public static final String ADD_ASS = URL_API_HOST + "/associations/add";
	//活动申请人数
	public static final String ASS_ACTIVITY_MEMBER_LIST_COUNT = URL_API_HOST + "/ass_activity_member/list_count";
	//活动申请列表
	public static final String ASS_ACTIVITY_MEMBER_LIST = URL_API_HOST + "/ass_activity_member/list";
	//大学社团通过校验的活动列表
	public static final String UNIVERSITY_CLUBACTIVE_PASSLIST = URL_API_HOST + "/ass_activity/pass_list";
	//大学社团社员根据用户Id和会员类型主会负责人获取社团id
	public static final String LOCAL_FINDASS_BYMEMBERANDTYPE = URL_API_HOST + "/ass_member/getAssId";
	//大学社团，社员判断是否主会负责人接口
	public static final String LOCAL_FINDASS_GETLIVEBYMEMBER = URL_API_HOST + "/ass_member/getAssIdBylive";
	//大学社团 添加社团活动，校验不通过修改原因
	public static final String LOCAL_ASSACTIVE_UNPASSRESULT = URL_API_HOST + "/ass_activity/edit_unPassMsg";
	// 活动审核
	public static final String UNIVERSITY_CLUBACTIVE_ACTIVEPASSFIX = URL_API_HOST + "/ass_activity/edit_isPass";
	// 我的说唱接口
	public static final String LOCAL_MY_URLS = URL_API_HOST + "/singer/getInfo";
	// 添加说唱
	public static final String LOCAL_SCHOOL_SONG = URL_API_HOST + "/singer/add";
	//获取说唱次数
	public static final String LOCAL_SCHOOL_SONGER_COUNT = URL_API_HOST + "/singer/listCount";
	//电影票列表接口
	public static final String LOCAL_PRODUCT_LIST = URL_API_HOST + "/localProduct/list";
	//电影票是否免费接口
	public static final String LOCAL_PRODUCT_EDIT_MARKETABLE = URL_API_HOST + "/localProduct/edit_marketable";
	//订票选网路
	public static final String LOCAL_PRODUCT_SAVE = URL_API_HOST + "/localProduct/save";//1=移动，2=联通，3=电信
	//订票地址
	public static final String LOCAL_TICKET_BOOKING = URL_API_HOST + "/ticketer/add";
	//再次订票
	public static final String LOCAL_TICKET_BOOKING_REPEAT = URL_API_HOST + "/ticketer/again";
	//票务详情
	public static final String LOCAL_TICKET_INFO = URL_API_HOST + "/ticketinfo/info";
	//票务详情(根据id)
    public static final String LOCAL_TICKET_INFOBYID = URL_API_HOST + "/ticketinfo/infoById";
	//订票成功表单编辑状态
	public static final String LOCAL_EDIT_TICKETERSTATE = URL_API_HOST + "/ticketer/edit_isApply";
	//我的活动
	public static final String LOCAL_MY_ACTIVE = URL_API_HOST + "/activity_reg/getMyActive";
	//我的订票
	public static final String LOCAL_TICKETER_INFO  = URL_API_HOST + "/ticketer/info";
	//我的登录设备
	public static final String LOCAL_MY_DEVICES = URL_API_HOST + "/devices/add";
	//生成订单二维码
	public static final String LOCAL_TICKETER_QRCODE = URL_API_HOST + "/ticketer/qr_code";
	//修改票是否已使用
	public static final String LOCAL_TICKETER_ISUSED = URL_API_HOST + "/ticketer/edit_isuse";
	//修改购票数量
	public static final String LOCAL_EDIT_TICKETCOUNT = URL_API_HOST + "/ticketinfo/edit_ticketCount";
	//校验手机号
	public static final String LOCAL_TICKET_CHECKET = URL_API_HOST + "/check_phone/phone";
	//获取APK更新地址——新
	public static final String NEWVERSION = URL_API_HOST + "/update/check";
	//下载APK
	public static final String DOWLOAD_URL = HTTP + System.getProperty("xr.app.host", "app.example") + "/HBZD.apk";
	//更新网址
	public static final String UPD_URL = HTTP + System.getProperty("xr.app.host", "app.example") + "/ckUpd";
	//新版本APK下载（关于页面）
	public static final String APK_URL = HTTP + System.getProperty("xr.downloads.host", "downloads.example") + "/HBZD.apk";
	//应用分享地址
	public static final String APP_SHARE_URL = URL_API_HOST + "/hu.apk";

}
