/*
 * A RelativeLayout whose two drawing overrides only call the superclass, so its layout and drawing
 * are the same as RelativeLayout's.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义的 RelativeLayout
 */
public class ZZRelativeLayout extends RelativeLayout {
	public ZZRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZRelativeLayout(Context context) {
		super(context);
	}

	public ZZRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * As in any ViewGroup, onDraw runs only when the layout has a background or
	 * setWillNotDraw(false) has been called.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}
}
