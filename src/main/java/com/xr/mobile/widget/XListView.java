/*
 * ListView that adds a text header and footer as non-selectable hint rows in its constructor. The
 * footer starts hidden, and the stop methods only reset the hint texts.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。第0行是刷新提示头, 所以数据下标 = 位置 - 1 (见 XListAdapter.getClickedItem)。
 */
public class XListView extends ListView {

	private TextView mHeaderView;
	private TextView mFooterView;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = hintView(context, "下拉刷新");
		// Null data and isSelectable false keep the header from being clicked or selected, but it
		// still takes position 0.
		addHeaderView(mHeaderView, null, false);
		mFooterView = hintView(context, "加载更多");
		addFooterView(mFooterView, null, false);
		// Must come after the footer is created, since it reads mFooterView.
		setPullLoadEnable(false);
	}

	private static TextView hintView(Context context, String text) {
		TextView view = new TextView(context);
		// 10 dp converted to pixels, e.g. 20 px at density 2.0.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	/**
	 * 是否显示"加载更多"
	 */
	public void setPullLoadEnable(boolean enable) {
		// GONE hides the footer and frees its space, though it is still counted as a footer row.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新结束, 恢复提示头
	 */
	public void stopRefresh() {
		mHeaderView.setText("下拉刷新");
	}

	/**
	 * 加载结束, 恢复提示尾
	 */
	public void stopLoadMore() {
		mFooterView.setText("加载更多");
	}

	/**
	 * Callback pair for pull-to-refresh and load-more requests.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
