/*
 * Bitmap drawable that can paint a blurred outer glow, built from the bitmap's alpha channel,
 * underneath the image, and that stores a minimum size for isLargeEnough to test against.
 */
package com.dortefen.watermask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class StickerDrawable extends BitmapDrawable implements Sticker {
	// mask滤镜
	BlurMaskFilter blurFilter;
	// 外线
	boolean outlineVisible = true;
	// 最小宽度
	private float minWidth = 0f;
	// 最小高度
	private float minHeight = 0f;

	Rect tmpBounds = new Rect();
	Bitmap alphaBitmap;
	Paint paint;

	private Bitmap sourceBitmap;

	/**
	 * @param bitmap 图片
	 */
	public StickerDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		sourceBitmap = bitmap;
		blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setMaskFilter(blurFilter);
		// Runs after the paint is set up, since extractAlpha takes its blur from that paint.
		setBitmap(getBitmap());
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		int[] offsetXY = new int[2];
		// A null bitmap keeps the previous alphaBitmap.
		if (bitmap != null) {
			alphaBitmap = bitmap.extractAlpha(paint, offsetXY);
		}		
	}

	@Override
	public void draw(Canvas canvas) {
		// The glow is stretched to the same bounds and drawn first, so the image covers its
		// inside.
		if (outlineVisible) {
			copyBounds(tmpBounds);
			canvas.drawBitmap(alphaBitmap, null, tmpBounds, null);
		}
		super.draw(canvas);
	}

	/**
	 * 设置是否显示外线
	 */
	public void setOutlineVisible(boolean outlineVisible) {
		this.outlineVisible = outlineVisible;
		// invalidateSelf asks the drawable's callback to redraw, so the change shows.
		invalidateSelf();
	}

	@Override
	public boolean isLargeEnough(RectF rect) {
		Log.d("NYF","this.minWidth:"+minWidth+" rect.width():"+rect.width());
		// Both sides must meet their minimum; with the default zero minima any non-negative
		// rectangle passes.
		return rect.width() >= minWidth && rect.height() >= minHeight;
	}

	@Override
	public void setMinSize(float minWidth, float minHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public float getMinWidth() {
		return minWidth;
	}

	@Override
	public float getMinHeight() {
		return minHeight;
	}

	@Override
	public float getContentWidth() {
		return this.getIntrinsicWidth();
	}

	@Override
	public float getContentHeight() {
		return this.getIntrinsicHeight();
	}

}
