/*
 * Shows a centered confirmation popup with a title and two buttons, and runs the app-exit sequence
 * when the confirm button is pressed. The popup is kept in the static pop field, which showpop,
 * closePop and the button handlers share. Calling showpop while that popup is showing dismisses it
 * instead of opening a new one. On confirm, a network session recorded as logged in on
 * NetLoginOrOutActivity.member is logged out first. Then the popup closes,
 * MainActivity.mainActivity is finished and AppManager exits the app.
 */
package com.xr.mobile.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xr.mobile.activity.MainActivity;
import com.xr.mobile.activity.NetLoginOrOutActivity;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.university.R;

/**
 * 退出确认的弹出窗口
 * 
 */
public class MyPop {
    public static int mPopupWindowWidth;
    public static int mPopupWindowHeight;
    public static PopupWindow pop;
    public static Member member = new Member();
    public static void closePop(){
        if(null != pop && pop.isShowing()){
            pop.dismiss();
        }
    }

    /**
     * Works as a toggle: a showing popup is dismissed, otherwise a new one is built and shown. A
     * code of 1 takes the plain exit path, and any other value also clears the stored login data
     * first.
     */
    public static void showpop(final Context context,String title,String cancel,String ok,int width,int height,int code) {
        // A null or false flag on the activity's member is copied as false into this class's own
        // member; a true flag leaves it unchanged.
        if(NetLoginOrOutActivity.member.getIsOrNot() == null ||!NetLoginOrOutActivity.member.getIsOrNot()){
            member.setIsOrNot(false);
        }
        if(null != pop && pop.isShowing()){
            pop.dismiss();
        }else{
            View mContentView= LayoutInflater.from(context).inflate(R.layout.fragment_out_pop, null);

            // Integer arithmetic multiplies before dividing, so a 1080 by 1920 size gives a 960 by
            // 480 popup.
            mPopupWindowWidth =  width*8/9;
            mPopupWindowHeight =   height*1/4;
            pop=new PopupWindow(mContentView,mPopupWindowWidth,mPopupWindowHeight);
            pop.setOutsideTouchable(false);
            pop.setFocusable(true);
            pop.setTouchable(true);

            TextView tvshow=(TextView)mContentView.findViewById(R.id.out_title_show_tv);
            Button okButton = (Button)mContentView.findViewById(R.id.out_btn_ok);
            Button cancelButton = (Button)mContentView.findViewById(R.id.out_btn_cancel);
            tvshow.setText(title);
            okButton.setText(ok);
            cancelButton.setText(cancel);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(code == 1){
                        // 退出应用，已登陆时先退出登陆
                        System.out.println("-code1--"+ NetLoginOrOutActivity.member.getClientIp());
                        // Logs out only when the flag is non-null and true, passing the
                        // getClientIp and getZhangHao values; this happens before the popup closes
                        // and the app exits.
                        if(NetLoginOrOutActivity.member != null && NetLoginOrOutActivity.member.getIsOrNot() != null && NetLoginOrOutActivity.member.getIsOrNot()){
                            // 如果之前登陆了
                            NetLoginOrOutActivity.User_Login_Out(context, NetLoginOrOutActivity.member.getClientIp(), NetLoginOrOutActivity.member.getZhangHao());
                        }
                        closePop();
                        MainActivity.mainActivity.finish();
                        AppManager.getAppManager().appExit(context);

                    }else{
                        // 清理用户数据
                        CustomApplication.getInstance().cleanLoginInfo();
                        // Login data has already been cleared at this point, but the network
                        // logout below still takes its arguments from
                        // NetLoginOrOutActivity.member.
                        if(NetLoginOrOutActivity.member != null && NetLoginOrOutActivity.member.getIsOrNot() != null && NetLoginOrOutActivity.member.getIsOrNot()){
                            // 如果之前登陆了
                            NetLoginOrOutActivity.User_Login_Out(context,NetLoginOrOutActivity.member.getClientIp(),NetLoginOrOutActivity.member.getZhangHao());
                        }
                        closePop();
                        MainActivity.mainActivity.finish();
                        AppManager.getAppManager().appExit(context);

                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the window. pop stays assigned, so the next showpop call builds a
                    // fresh popup.
                    pop.dismiss();
                }
            });

            // 0x000000 as an ARGB int has zero alpha, so the popup background is fully
            // transparent.
            ColorDrawable dw=new ColorDrawable(0x000000);
            pop.setBackgroundDrawable(dw);
            pop.showAtLocation(mContentView, Gravity.CENTER,0,0);
        }
    }
}
