/*
 * Draws a semi-transparent black circle inside the smaller side of the view. On top it draws
 * either a centred completion drawable, when complete, or centred white progress text. Each setter
 * stores its value and calls invalidate.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * 显示进度文字或完成图标的圆形状态View.
 *
 */
public class ZZStateView extends View {
	private Paint circlePaint;
	private Paint textPaint;

	private String progressText;

	private boolean isComplete;

	private Drawable completeDrawable;

	/**
	 * Reused on every draw, so no Rect is allocated during onDraw.
	 */
	private Rect rect = new Rect();
	private int textSize;

	private int drawableWidth;
	private int drawableHeight;

	public ZZStateView(Context context) {
		this(context, null);
	}

	public ZZStateView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZZStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// In the layout editor the constructor returns here, before attributes are read and before
		// the paints are created.
		if (isInEditMode()) {
			setSelected(true);
			return;
		}

		TypedArray typedArray = context.obtainStyledAttributes(
				attrs,
				UiResources.StyleableRes.ZZStateView,
				defStyleAttr,
				defStyleAttr);


		completeDrawable = typedArray.getDrawable(UiResources.StyleableRes.ZZStateView_state_complete_drawable);

		// The size is in pixels and falls back to 13dp when the attribute is absent.
		textSize = typedArray.getDimensionPixelSize(UiResources.StyleableRes.ZZStateView_progress_text_size,
				AppUtils.getDisplayHelper().dp2px(13.0F));

		if (completeDrawable != null) {
			// The intrinsic size is read once. The drawable is always drawn at this size, whatever
			// size the view is.
			drawableWidth = completeDrawable.getIntrinsicWidth();
			drawableHeight = completeDrawable.getIntrinsicHeight();
		}

		typedArray.recycle();

		init();
	}

	private void init() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.parseColor("#80000000"));

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The centre x uses integer division. For example, a 101x80 view gets centre (50, 40) and
		// radius 40.
		canvas.drawCircle(width / 2, height / 2F, Math.min(width, height) / 2, circlePaint);
		if (isComplete) {
			if (completeDrawable != null) {
				int count = canvas.getSaveCount();
				canvas.save();
				// This centres the drawable. For example, a 100-wide view with a 24-wide drawable
				// is shifted by 38. restoreToCount undoes the translation.
				canvas.translate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
				completeDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
				completeDrawable.draw(canvas);
				canvas.restoreToCount(count);
			}
		} else {
			if (progressText != null) {
				rect.left = 0;
				rect.top = 0;
				rect.right = width;
				rect.bottom = height;
				// The size is applied again on each draw, so a value from setTextSize takes effect
				// at the next invalidate.
				textPaint.setTextSize(textSize);
				Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
				float top = fontMetrics.top;
				float bottom = fontMetrics.bottom;
				// fontMetrics.top is negative and bottom is positive, so subtracting their
				// half-sum centres the glyph box. For example, centreY 40 with top -20 and bottom
				// 6 gives a baseline of 47.
				int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
				canvas.drawText(progressText, rect.centerX(), baseLineY, textPaint);
			}
		}
	}

	/**
	 * None of the setters request a layout, so the view's size never changes because of them.
	 */
	public void setComplete(boolean complete) {
		isComplete = complete;
		invalidate();
	}

	public void setProgress(String progressText) {
		this.progressText = progressText;
		invalidate();
	}

	/**
	 * The value is in pixels, like the attribute default.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}
}
