/*
 * setDisplayedChild is overridden to wrap any index into range and report the page shown.
 * changeData refreshes the adapter and returns to page 0 through that same path.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;

/**
 * 广告栏: 按间隔自动翻页, 最后一页之后回到第一页, 每次翻页通知 OnFlipListener 当前页码。
 */
public class Flipper extends AdapterViewFlipper {

	private OnFlipListener onFlipListener;

	public Flipper(Context context) {
		super(context);
	}

	public Flipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlipListener(OnFlipListener onFlipListener) {
		this.onFlipListener = onFlipListener;
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		int count = getCount();
		if (count > 0) {
			// The double modulo keeps negative indexes in range, e.g. with 5 pages -1 gives 4 and
			// 5 gives 0.
			whichChild = (whichChild % count + count) % count;
		}
		super.setDisplayedChild(whichChild);
		// With no pages nothing is reported; otherwise the listener gets the child actually
		// displayed.
		if (count > 0 && onFlipListener != null) {
			onFlipListener.onFlip(getDisplayedChild());
		}
	}

	/**
	 * 适配器数据变化后调用: 按新数据重建页面并回到第一页
	 */
	public void changeData() {
		// Only a BaseAdapter exposes notifyDataSetChanged, so other adapters are left unnotified.
		if (getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		setDisplayedChild(0);
	}

	public interface OnFlipListener {
		void onFlip(int current);
	}
}
