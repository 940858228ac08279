/*
 * Plain FrameLayout subclass with only the two standard constructors and no behaviour of its own.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页轮播图的容器
 */
public class SlideShowView extends FrameLayout {

	public SlideShowView(Context context) {
		super(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
