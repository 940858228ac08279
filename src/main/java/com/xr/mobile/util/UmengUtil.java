/*
 * Wraps the Umeng update and feedback agents and adds a self-hosted update path. ckUpdate reads
 * the server's version JSON on a background thread and reports to a Handler. A caller can pass the
 * URL from that report to downLoadFile, which writes the APK and hands its path to a callback that
 * can feed openFile to launch the installer. The methods share no fields, so these steps run only
 * in the order the caller chains them. Two standalone helpers request a missing runtime permission
 * and map broadband authentication messages to numbered user texts.
 */
package com.xr.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.ToolMyHttp;
import com.xr.mobile.util.http.URLs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UmengUtil {
	/**
	 * 自动更新
	 * @param context
	 */
	public static void AutoUpdate(final Context context) {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateAutoPopup(true); //设置在任何时候都能激发更新对话框
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
										 UpdateResponse updateInfo) {
				// Only status 0 acts here; the no-update, non-Wi-Fi and timeout results are
				// ignored, so this automatic check stays silent unless a newer version exists.
				switch (updateStatus) {
					case 0: // has update 有新的版本可以更新
						UmengUpdateAgent.showUpdateDialog(context.getApplicationContext(), updateInfo);
						break;
					case 1: // has no update
						break;
					case 2: // none wifi
						break;
					case 3: // time out
						break;
				}
			}
		});
	}
	/**
	 * 用户主动点击后 确定是否更新的自动更新
	 * @param context
	 * @param dialog
	 */
	public static void toUpdate(final Context context, final Dialog dialog){
		// Manual check: the passed dialog is dismissed only for statuses 1 and 3; for 0 and 2 it
		// stays open while the update dialog is shown on top.
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

				switch (updateStatus) {

					case 0: // has update UpdateStatus.Yes = 0; // 有版本更新
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 1: // has no update UpdateStatus.No = 1; // 没有版本更新
						dialog.dismiss();
						Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi UpdateStatus.NoneWifi = 2; // 在非Wifi网络环境检查更新
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 3: // time out UpdateStatus.Timeout = 3; // 检查更新超时
						dialog.dismiss();
						Toast.makeText(context, "检查更新失败，请重试", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
	}
	/**
	 * 反馈意见
	 * @param context
	 */
	public static void toReport(Context context){
		FeedbackAgent agent = new FeedbackAgent(context);
		// Calls sync before opening the feedback screen on the same agent instance.
		agent.sync();
		agent.startFeedbackActivity();
	}


	/**
	 * 检查更新 版本
	 * @param context activity
	 * @param handler  处理类
	 */
	public static void ckUpdate(final Context context, final Handler handler){
		// Runs the network request off the calling thread. The handler receives what=1 with the
		// download URL or what=2 for no newer version; on any exception nothing is sent, so the
		// handler hears nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = ToolMyHttp.getJson(URLs.NEWVERSION).getJSONObject("data");
					int versionCheckCode = json.getInt("versionCode");
					String versionName = json.getString("versionName");
					//判断版本号
					if (versionCheckCode > DeviceParams.appVersionCode(context)){
						Message msg = new Message();
						msg.what = 1;
						msg.obj = json.getString("downloadSrc") + "?newVersionName=" + versionName;
						handler.sendMessage(msg);
					}
					else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 下载APK
	 * @param context
	 * @param s
	 */
	public static void downLoadFile(final Context context,final String s,final HttpCallBack callBack) {
		// The callback is invoked on this worker thread, not on the caller's thread.
		new Thread(new Runnable() {
			public void run() {
				File dir = new File("/sdcard/update");
				if(!dir.exists())
					dir.mkdir();
				URL apkUrl = null;
				// Fixed target path, so each download replaces the previous file.
				File file = new File("/sdcard/update/updata.apk");

				try {
					apkUrl = new URL(s);
					try {
						int count = 0;
						HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] byBuffer = new byte[256];
						conn.connect();
						// A status below 400 copies the body in 256-byte chunks until read returns
						// 0 or less; a status of 400 or above writes nothing, yet the callback
						// below still receives the path.
						if (conn.getResponseCode() < 400 ){
							while(count <= 100){
								if(is!=null){
									int numRead = is.read(byBuffer);
									if( numRead<=0 ){
										break;
									}
									else{
										fos.write(byBuffer, 0, numRead);
									}
								}
								else break;
							}
						}else {
							Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
						}
						conn.disconnect();
						fos.close();
						is.close();
						// Reached only if no IOException occurred; a failed connection or read
						// skips the callback entirely.
						callBack.callback(file.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 安装apk
	 * @param context
	 * @param filePath
	 */
	public static void openFile(final Context context, String filePath){
		File file = new File(filePath);
		Log.i("apkfile", "-------" + file);
		// A missing file makes the method return without any notice to the user.
		if (file.exists())
		{
			Intent openFile = new Intent(Intent.ACTION_VIEW);
			openFile.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(openFile);

		}

	}

	//权限
	public static boolean requestPermissionIfDenied(final String permission, Activity act,final int code) {
		// Returns true when a request dialog was launched, with the answer delivered to the
		// activity's onRequestPermissionsResult under the given code; returns false when the
		// permission is already granted.
		int permissionState = ContextCompat.checkSelfPermission(act,
				permission);

		if (permissionState != PackageManager.PERMISSION_GRANTED) {  //未授予权限
			final List<String> permissions = new ArrayList<String>(); //new一个用来存放权限的list
			permissions.add(permission);       //往list中添加要弹出标题的权限
			ActivityCompat.requestPermissions(act,permissions.toArray(new String[permissions.size()]),
					code);   //弹出提示框
			return true ;
		}
		return false ;
	}

	//错误码
	public static String getErrorCode(String mess){
		// The map is rebuilt on every call; keys are substrings searched for in the raw message.
		Map<String, String> map = new HashMap<String, String>();
		map.put("No Service response", "300：宽带认证服务异常，请联系电信维护人员或致电10000客服");
		map.put("is Locked", "301：宽带账号状态不正常，请至营业厅或致电10000核实是否欠费");
		map.put("return Account Locked", "302：卡余额被锁");
		map.put("return Credit is ZERO", "303：卡余额为0");
		map.put("ai-Service-Password", "304：宽带密码错误");
		map.put("ai-vlan-id", "305：绑定vlan属性错");
		map.put("Called Number", "306：客户端版本不一致，请至官网下载最新客户端");
		map.put("NAS-IP-Address", "307：绑定NAS属性错");
		map.put("database authen forbiden", "308：宽带账号不存在，请至营业厅或至致电10000客服核实账号");
		map.put("return Illegal Account", "309：请至官网下载最新客户端拨号上网");
		map.put("Null String", "310：宽带账号为空，请重试！");
		map.put("return Service Not Available", "311：宽带认证服务异常，请联系电信维护人员或致电10000客服");
		map.put("comm with Remote Radius Error", "312：漫游地radius无响应");
		map.put("Checking LM, policy", "313：该账号已超过最大同时在线数");
		map.put("not from same nas port", "314：未从相同端口上网");
		map.put("IsValidClientAccount", "315：非星空极速上网错");
		map.put("User-Name not start with", "316：请至官网下载最新客户端拨号上网");
		map.put("return Call Time is ZERO", "317：余额为0");
		map.put("Option60,Check Error", "318：IPTV账号密码错");
		map.put("ai-school-scope", "319：请确认是否在账号申请校区使用");
		map.put("ai-Node-Id", "320：请确认是否在账号申请校区使用");
		map.put("Wrong Password", "321：宽带密码错误，请至官网或致电10000修改密码");
		map.put("EXin User Password Validity Check Failed", "322：宽带密码错误，请使用湖北掌大APP获取密码");
		map.put("ai-vlan-scope-exclude", "323：请确认是否在账号申请校区使用");
		map.put("EXin User Password Error", "324：宽带密码错误，请使用湖北掌大APP获取密码");
		map.put("用户未注册", "325：宽带账号不存在");
		map.put("用户状态非正常", "326：宽带账号状态不正常，请至营业厅或致电10000客服核实");
		map.put("Verify failed:获取用户地区码接口失败:返回地市属性为空", "1500：手机号码未竣工，请致电10000客服");
		map.put("Verify failed:宽带已停机", "1501：宽带账号没有开通宽带包业务，请去运营商办理");
		// Same key as the previous line, so this put replaces that value and the key maps to the
		// 1502 text.
		map.put("Verify failed:宽带已停机", "1502：宽带账号已停机");
		map.put("Verify failed:不是电信手机用户", "1503：您的宽带账号为非电信号码，请到电信营业厅申请体验账号使用体验上网");

		// The first key contained in mess wins, in HashMap iteration order, which is not fixed
		// when several keys match. With no match, mess is returned unchanged. Example: "auth Wrong
		// Password" returns "321：宽带密码错误…".
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if (mess.contains(key) ){
				mess = map.get(key);
				break;
			}

		}
		return mess;
	}

}
