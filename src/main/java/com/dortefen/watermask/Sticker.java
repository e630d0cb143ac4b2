/*
 * Contract for a drawable overlay holding a bitmap, bounds and a minimum size, which can test
 * whether a rectangle meets that minimum and draw itself on a canvas.
 */
package com.dortefen.watermask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public interface Sticker {
	/**
	 * 获得是否足够大
	 */
	boolean isLargeEnough(RectF rect);

	void setMinSize(float minWidth, float minHeight);
	void setBitmap(Bitmap bitmap);

	void setBounds(Rect rect);
	
	/**
	 * 获得最小宽度
	 */
	float getMinWidth();

	float getMinHeight();
	
	/**
	 * 获得内容宽度
	 */
	float getContentWidth();

	float getContentHeight();

	void draw(Canvas canvas);
}
