/*
 * Holds process-wide app state: onCreate stores the instance for the static accessors, opens the
 * private preferences and registers AppManager for activity lifecycle callbacks. Login state lives
 * in two fields mirrored from ToolProperties keys: saveMemberInfo writes both, initLoginInfo
 * restores them from the stored uid, and Logout and cleanLoginInfo reset them, the latter also
 * deleting the stored keys and request cache. getAppId derives a device UUID once and caches it in
 * ToolProperties.
 */
package com.xr.mobile.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xr.mobile.entity.Member;
import com.xr.mobile.util.AppManager;
import com.xr.mobile.util.ToolNetwork;
import com.xr.mobile.util.ToolProperties;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.ToolMyHttp;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class CustomApplication extends Application {
	protected SharedPreferences sp;
	public String deviceId;
	public String deviceMode;
	public String systemVersion;
	public int appVersionCode;
	public static String appVersion;
	public String udid;

	private static CustomApplication mApp = null;

	/**
	 * Disk image cache limit: 1024 × 1024 × 10 = 10,485,760 bytes.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;

	public static boolean isDebug = false;
	
	public static JSONObject loginData = null;
	
	public static String cityCode = "";

	public static String appKey = null;
	
	public static String backgroundUrl;
	
	public static String baiduAppKey = null;

	public boolean m_bKeyRight = true;
	
	private boolean login = false; // 登录状态
	private Long loginUid = 0L; // 登录用户的id
	
	private Hashtable<String, Object> memCacheRegion = new Hashtable<String, Object>();

	/**
	 * Application创建入口方法
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so getInstance, sharedApp and isNetworkReady return this running instance.
		mApp = this;

		sp = this.getSharedPreferences("HuBeiZhangDa", Context.MODE_PRIVATE);
		registerActivityLifecycleCallbacks(AppManager.getAppManager());
	}
	
	public String getAppId() {
		String uniqueID = ToolProperties.get("uniqueID");
		// An empty stored value is treated like a missing one, so the UUID is regenerated and
		// stored again.
		if (uniqueID == null || uniqueID.equals("")) {
			TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice, tmSerial, androidId;
			// Concatenating with "" turns a null result into the text "null", so hashCode never
			// sees null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash fills the most significant 64 bits; the device id hash, shifted
			// left 32, is ORed with the SIM serial hash for the least significant bits.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uniqueID = deviceUuid.toString();
			ToolProperties.set("uniqueID", uniqueID);
		}
		return uniqueID;
	}
	
	public boolean isLogin() {
		return login;
	}

	public Long getLoginUid() {
		return loginUid;
	}
	
	/**
	 * 设置成未登录状态
	 */
	public void Logout() {
		// Only memory state and the cookie are reset; stored user keys remain, so a later
		// initLoginInfo would log the user back in.
		ToolMyHttp.cleanCookie();
		this.login = false;
		this.loginUid = 0L;
	}
	
	/**
	 * 如果存在登录用户的信息就加载到内成中
	 */
	public void initLoginInfo() {
		Member loginUser = this.getMemberInfo();
		// getMemberInfo always returns an object, so the outcome rests on the stored uid turning
		// into a positive id.
		if (loginUser != null && loginUser.getId() > 0) {
			this.loginUid = loginUser.getId();
			this.login = true;
		} else {
			this.Logout();
		}
	}
	
	/**
	 * 清除登录信息
	 */
	public void cleanLoginInfo() {
		// Removes the stored user keys, the cookie (stored and in memory) and the request cache.
		this.loginUid = 0L;
		this.login = false;
		// These are the six keys saveMemberInfo writes and getMemberInfo reads.
		ToolProperties.del("user.uid");
		ToolProperties.del("user.mobile");
		ToolProperties.del("user.username");
		ToolProperties.del("user.email");
		ToolProperties.del("user.universityId");
		ToolProperties.del("user.universityName");
		ToolMyHttp.cleanCookie();
		ToolProperties.del("cookie");
		HttpDataHelper.clearAppCache();
	}
	
	/**
	 * 获得登录用户的信息
	 */
	public Member getMemberInfo() {
		Member lu = new Member();
		lu.setId(ToolString.toLong(ToolProperties.get("user.uid")));
		lu.setMobile(ToolProperties.get("user.mobile"));
		lu.setUsername(ToolProperties.get("user.username"));
		lu.setEmail(ToolProperties.get("user.email"));
		lu.setUniversityId(ToolString.toLong(ToolProperties.get("user.universityId")));
		lu.setUniversityName(ToolProperties.get("user.universityName"));
		return lu;
	}
	
	public void saveMemberInfo(Member member) {
		this.loginUid = member.getId();
		this.login = true;
		ToolProperties.set("user.uid", String.valueOf(member.getId()));
		// String.valueOf on a null field stores the text "null", which getMemberInfo later reads
		// back as that text.
		ToolProperties.set("user.mobile", String.valueOf(member.getMobile()));
		ToolProperties.set("user.username", String.valueOf(member.getUsername()));
		ToolProperties.set("user.email", String.valueOf(member.getEmail()));
		ToolProperties.set("user.universityId", String.valueOf(member.getUniversityId()));
		ToolProperties.set("user.universityName", String.valueOf(member.getUniversityName()));
	}
	
	/**
	 * 
	 * 网络是否可用
	 * 
	 */
	public static boolean isNetworkReady() {
		return ToolNetwork.getInstance().init(mApp).isConnected();
	}

	/**
	 * 程序终止的时候执行
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 低内存的时候执行
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 获得当前Application的实例
	 */
	public static CustomApplication sharedApp() {
		// When onCreate has not run yet, a new instance is made and kept; it has not gone through
		// onCreate, so its sp is null.
		if (mApp == null) {
			synchronized (new Object()) {
				mApp = new CustomApplication();
			}
		}
		return mApp;
	}

	public static CustomApplication getInstance() {
		return mApp;
	}

	/**
	 * 返回指定进程ID的进程名称
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			try {
				if (info.pid == pID) {
					// The label is discarded; if this lookup throws, processName stays unset for
					// this match.
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// the process's package could not be resolved; keep searching
			}
		}
		// null when no running process has the given pid.
		return processName;
	}
}
