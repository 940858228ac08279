/*
 * Provides the shared frame for the app's fragments: onCreate stores the host activity as mContext
 * and tints the status bar, and getViews wraps a content layout in a vertical column, optionally
 * with a title bar above it. When the title bar is shown, initTitle finds its views, hides them
 * and wires their clicks. Later calls to setTitle or setLeftText make those views visible. Clicks
 * pass through handleLeftEvent or handleTitleBarEvent to empty hooks that subclasses override.
 * onResume and onPause report page start and end to the Baidu and Umeng analytics services.
 */
package com.xr.mobile.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.xr.mobile.university.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Set to the host activity in onCreate and null before that; getViews builds its column with
     * it, so getViews must run after onCreate.
     */
    public Context mContext;

    /**
     * Codes passed to handleLeftEvent and handleTitleBarEvent; each of those methods acts only on
     * its own code.
     */
    public static final int LEFT_BUTTON = 0x01;
    public static final int RIGHT_BUTTON = 0x02;


    protected String adType = null;
    private int SCREEN_WIDTH = 0;

    private TextView titleView;
    private EditText titleEdit;

    private ImageView leftButton;
    private TextView leftText;
    protected Button rightButton;
    protected RelativeLayout titleLayout;

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // On API level 22 and later the window is set to draw the system bar background, which is
        // needed for the status bar colour below to take effect; older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#50C4CB"));
        }
    }

    /**
     * Builds a vertical column. When isShow is true, the inflated title bar is added first at
     * wrap-content height and wired through initTitle, then the viewRes content fills the rest;
     * when false, initTitle never runs and every title field stays null.
     */
    public View getViews(LayoutInflater inflater, int viewRes, ViewGroup container, boolean isShow) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent with weight 1 lets the content take all the height left under the title
        // bar; the same params object is reused for both the column and the content view.
        contentLp.weight = 1;
        layout.setLayoutParams(contentLp);
        if (isShow) {
            View titleBarView = inflater.inflate(R.layout.titlebar, null);
            layout.addView(titleBarView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.initTitle(titleBarView);
        }
        // container supplies only layout parameters; attachToRoot is false because the view is
        // added to the column, not to container.
        View view = inflater.inflate(viewRes, container, false);
        layout.addView(view, contentLp);

        // Returning false means this listener never consumes a touch, so the layout's normal touch
        // handling still runs.
        layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return layout;
    }

    /**
     * Does nothing unless the layout contains lyTitleBar. Every button starts invisible until a
     * setTitle variant or setLeftText shows it. titleEdit is hidden with no null check, so any
     * title bar holding lyTitleBar must also hold titleEdit.
     */
    protected void initTitle(View titleView) {
        titleLayout = (RelativeLayout) titleView.findViewById(R.id.lyTitleBar);
        if (titleLayout != null) {
            this.titleView = (TextView) titleView.findViewById(R.id.titleText);
            this.rightButton = (Button) titleView.findViewById(R.id.titleSave);
            this.leftButton = (ImageView) titleView.findViewById(R.id.titleBack);
            leftText = (TextView) titleView.findViewById(R.id.title_left_text);
            titleEdit = (EditText) titleView.findViewById(R.id.titleEdit);
            titleEdit.setVisibility(View.GONE);
            if (rightButton != null) {
                rightButton.setVisibility(View.INVISIBLE);

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleTitleBarEvent(RIGHT_BUTTON);
                    }
                });
            }
            if (leftButton != null) {
                leftButton.setVisibility(View.INVISIBLE);
                // The back image and the left text both route to handleLeftEvent with LEFT_BUTTON,
                // so either one triggers handleTitleBarLeftButtonEvent.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleLeftEvent(LEFT_BUTTON);
                    }
                });
            }

            if (leftText != null) {
                leftText.setVisibility(View.INVISIBLE);
                leftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleLeftEvent(LEFT_BUTTON);
                    }
                });
            }
        }
    }

    /**
     * 标题栏左边按钮点击处理事件
     *
     * @param btnType
     */
    protected void handleLeftEvent(int btnType) {
        if (btnType == LEFT_BUTTON) {
            handleTitleBarLeftButtonEvent();
        }
    }

    /**
     * 单独设置标题左边显示的文字
     *
     * @param text
     */
    protected void setLeftText(String text) {
        // leftText has no null check here, so the title bar must have been shown and must contain
        // title_left_text before this is called.
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题栏及相关按钮
     *
     * @param title 标题、右边按钮的图片资源ID(设为-1则不显示)
     */
    protected void setTitle(String title, int resRight) {
        if (titleView != null) {
            titleView.setText(title);
            // Only titleView is null-checked above, so rightButton must exist whenever resRight is
            // not -1.
            if (resRight != -1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(resRight);
            }
        }
    }

    /**
     * 隐藏标题文字，显示可编辑标题及右边按钮
     */
    protected void setTitle(boolean isEdit, int resRight) {
        // Every call swaps the static title for the edit field and shows the right button with
        // resRight; none of these fields is null-checked, so the title bar must already be built.
        titleView.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(resRight);
    }

    public String getTitleEditString() {
        // Returns the typed text with surrounding whitespace removed, and an empty string when
        // nothing was typed.
        return this.titleEdit.getText().toString().trim();
    }

    /**
     * 设置标题栏及左右按钮
     *
     * @param title 标题、左右按钮的图片资源ID
     */
    protected void setTitle(int resLeft, String title, int resRight) {
        this.title = title;
        // Unlike the other variants, this one always shows both buttons; only titleView is
        // null-checked, so both buttons must exist in the title bar.
        if (titleView != null) {
            titleView.setText(title);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(resRight);

            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(resLeft);
        }
    }

    /**
     * 标题栏按钮点击处理事件
     *
     * @param btnType
     */
    protected void handleTitleBarEvent(int btnType) {
        // Only RIGHT_BUTTON reaches the hook; any other code is ignored.
        if (btnType == RIGHT_BUTTON) {
            handleTitleBarRightButtonEvent();
        }
    }

    /**
     * Empty by default; subclasses override these hooks to react to title bar clicks delivered by
     * the listeners set in initTitle.
     */
    protected void handleTitleBarRightButtonEvent() {

    }

    /**
     * 处理标题栏左边事件
     */
    protected void handleTitleBarLeftButtonEvent() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both analytics services are told the page became visible, and onPause closes the same
        // page, so the two calls must stay paired. The page name is the package name, so every
        // fragment relying on these methods reports under one name.
        StatService.onResume(getContext());
        MobclickAgent.onPageStart(getActivity().getPackageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getContext());
        MobclickAgent.onPageEnd(getActivity().getPackageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Not annotated as an override of a Fragment callback; it returns false for every event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
