/*
 * Gives activities a common title bar. setContentView places the title bar layout above the
 * screen's own layout in a vertical LinearLayout, then looks up the title text, the right button
 * and the back controls. The title text follows setTitle, and clicks on the bar go to two
 * overridable hooks. Screens that pass isShowTitle false get their layout unchanged, and then none
 * of the title bar fields are set.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.mobile.university.R;

/**
 * Base for screens that wrap their layout under the common title bar (R.layout.titlebar), as
 * fragment/BaseFragment does. Title bar clicks go to handleTitleBarLeftButtonEvent and
 * handleTitleBarRightButtonEvent, which subclasses override.
 */
public class BaseActivity extends Activity {

    /**
     * Stays null until a title bar has been added, which is why setTitle checks it.
     */
    private TextView titleView;
    /**
     * Stays null when the layout was set without the title bar, so setTitle(String, String) works
     * only on screens that have the bar.
     */
    protected Button rightButton;

    @Override
    public void setContentView(int layoutResID) {
        // The one-argument form always adds the title bar and shows the back button.
        setContentView(layoutResID, true, true);
    }

    /**
     * @param isShowTitle 是否加上标题栏；为 false 时布局自带标题栏
     * @param isShowBack  是否显示标题栏返回按钮
     */
    public void setContentView(int layoutResID, boolean isShowTitle, boolean isShowBack) {
        if (!isShowTitle) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Inflating against layout without attaching gives the title bar LinearLayout params from
        // its XML, while it is still added explicitly on the next line.
        View titleBar = getLayoutInflater().inflate(R.layout.titlebar, layout, false);
        layout.addView(titleBar);
        View content = getLayoutInflater().inflate(layoutResID, layout, false);
        // A height of 0 with weight 1 makes the content fill all the height left under the title
        // bar.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(layout);
        // Runs after super.setContentView, and the title starts as the activity's current
        // getTitle.
        initTitle(titleBar, isShowBack);
    }

    private void initTitle(View titleBar, boolean isShowBack) {
        titleView = (TextView) titleBar.findViewById(R.id.titleText);
        titleView.setText(getTitle());
        rightButton = (Button) titleBar.findViewById(R.id.titleSave);
        // Stays hidden until setTitle(String, String) supplies its text; INVISIBLE still reserves
        // its space in the bar.
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTitleBarRightButtonEvent();
            }
        });
        // The back image and the left text share one listener, so either one triggers the
        // left-button hook.
        View.OnClickListener left = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTitleBarLeftButtonEvent();
            }
        };
        ImageView leftButton = (ImageView) titleBar.findViewById(R.id.titleBack);
        leftButton.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
        leftButton.setOnClickListener(left);
        titleBar.findViewById(R.id.title_left_text).setOnClickListener(left);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题及右边按钮的文字
     */
    public void setTitle(String title, String rightText) {
        setTitle(title);
        rightButton.setText(rightText);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏左边按钮：默认关闭当前页面
     */
    protected void handleTitleBarLeftButtonEvent() {
        finish();
    }

    /**
     * 标题栏右边按钮
     */
    protected void handleTitleBarRightButtonEvent() {
    }
}
