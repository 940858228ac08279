/*
 * Overrides measurement so the list takes the height of all its rows rather than a scrollable
 * window.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView: 展开显示全部行, 不自己滚动
 */
public class ScollListView extends ListView {

	public ScollListView(Context context) {
		super(context);
	}

	public ScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height lets every row be measured; the shift by 2 fits the value into
		// MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
