/*
 * ImageView that clips its drawing to a rounded rectangle. The clip path is rebuilt on every size
 * change and applied around the normal draw.
 */
package com.xr.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class XCRoundRectImageView extends ImageView {

	private final Path path = new Path();
	private final float radius;

	public XCRoundRectImageView(Context context) {
		this(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp converted to pixels, e.g. 16 px on a density 2.0 screen.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reset first so the rectangle for the old size is not kept alongside the new one.
		path.reset();
		path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore confine the clip to this draw, so later drawing on the shared canvas is
		// unaffected.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
