/*
 * Overrides measurement so the grid reports its full content height instead of a scrolling window.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView: 展开显示全部行, 不自己滚动
 */
public class ScollGridView extends GridView {

	public ScollGridView(Context context) {
		super(context);
	}

	public ScollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets every row be measured; shifting right by 2 keeps the
		// value within MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
