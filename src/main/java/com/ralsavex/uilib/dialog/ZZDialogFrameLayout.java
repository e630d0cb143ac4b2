/*
 * Fills the view with translucent black, draws the children over it, and clears a rectangle out of
 * both so what lies below shows through. draw does this in an offscreen layer, clearing the
 * NoBgRect area with a DST_OUT paint before merging. setAlpha sets the fill alpha;
 * setNoBgRect(null) falls back to plain FrameLayout drawing.
 */
package com.ralsavex.uilib.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsavex.util.impl.AppUtils;

/**
 * 说一下功能：去掉一片区域的背景色
 */
public class ZZDialogFrameLayout extends FrameLayout {
	public ZZDialogFrameLayout(Context context) {
		super(context);
	}

	public ZZDialogFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZDialogFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	Paint maskPaint = new Paint();
	Paint paint = new Paint();
	PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

	NoBgRect noBgRect = new NoBgRect();

	@Override
	public void draw(Canvas canvas) {
		if (noBgRect == null) {
			super.draw(canvas);
			return;
		}
		// 新建一个图层
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		// paint is default black; unless setAlpha has run, mAlpha is 0 and the fill is invisible.
		paint.setAlpha(mAlpha);
		// 把默认的dialog背景色绘制完毕
		canvas.drawPaint(paint);
		super.draw(canvas);
		maskPaint.setXfermode(xfermode);
		// 透明数值在这里
		maskPaint.setAlpha(1);
		// setColor also replaces the alpha set above, so the mask uses RED's full alpha and clears
		// the rectangle completely; under DST_OUT only alpha matters.
		maskPaint.setColor(Color.RED);
		if (Build.VERSION.SDK_INT >= 21) {
			// API 21 and later get 2 dp rounded corners, older ones square corners.
			canvas.drawRoundRect(getNoBgRectLeft(), getNoBgRectTop(), getNoBgRectRight(), getNoBgRectBottom(), AppUtils.getDisplayHelper().dp2px(2.0F), AppUtils.getDisplayHelper().dp2px(2.0F), maskPaint);
		} else {
			canvas.drawRect(getNoBgRectLeft(), getNoBgRectTop(), getNoBgRectRight(), getNoBgRectBottom(), maskPaint );
		}
		canvas.restoreToCount(sc);
	}

	private int mAlpha;

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		// e.g. 0.5f gives 100 of 255; the fill never passes 200.
		mAlpha = (int)(200 * alpha);
		invalidate();
	}

	private float getNoBgRectLeft() {
		return noBgRect.left;
	}
	private float getNoBgRectTop() {
		return noBgRect.top;
	}

	private float getNoBgRectRight() {
		// e.g. left 10 and width 50 give right 60.
		return noBgRect.left + noBgRect.width;
	}

	private float getNoBgRectBottom() {
		return noBgRect.top + noBgRect.height;
	}

	public void setNoBgRect(NoBgRect noBgRect) {
		this.noBgRect = noBgRect;
	}

	public static class NoBgRect {
		public float left;
		public float top;
		public float width;
		public float height;
	}
}
