/*
 * Settings screen whose cache action clears the app cache behind a loading dialog, then dismisses
 * it with a success toast 1.5 seconds later.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.ui.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
	
	private static Context mContext = CustomApplication.getInstance();
	private static TextView tv1;
	
	private Timer timer;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		
		this.setTitle("设置");
		tv1 = (TextView)this.findViewById(R.id.userinfo_user_nick);
	}

	
	/**
	 * 清除应用缓存
	 */
	public void clear_cache(View view){
		
		dialog = MMAlert.loading(this, "清除中..");
		dialog.show();
		HttpDataHelper.clearAppCache();
		timer = new Timer();
		// The TimerTask runs on the Timer's background thread, so it only posts a message. This
		// Handler, created on the UI thread, does the dialog and toast work.
		Handler handler = new Handler() {
			@Override
	        public void handleMessage(Message msg) {
		        if(msg.what == 1) {
		        	// Cancelling ends the Timer thread once its single task has run.
		        	timer.cancel();
	        		dialog.dismiss();
	        		UIHelper.ToastMessage(SettingActivity.this, "缓存清理成功");
		        }
		    }
		};
			
		TimerTask task = new TimerTask() {
			public void run() {
			        Message msg = new Message();
			        msg.what = 1;
			        handler.sendMessage(msg);
			}
		};
        timer.schedule(task, 1500L);
	}
}
