/*
 * A text view that picks the largest text size, in whole dp steps from maxTextSize down to
 * minTextSize, at which the text measures no wider than the view's width minus its horizontal
 * padding. Measuring is done with a private Paint copied from the view's own paint, so the view
 * itself changes only when the final size is applied. A refit is posted to the view's queue on
 * every text change and on every width change, so it runs later with the width current at that
 * time.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

/**
 * AutofitTextView 一个根据外部宽度自适应字号的TextView 调整字号只在当前宽度与本身正常应有宽度不同时调整
 */
public class AutofitTextView extends ZZTextView {

	private static float defaultMinSize = 1;

	private static float defaultMaxSize = 30;

	/**
	 * The value is read as dp at the next fit and does not trigger a refit by itself.
	 */
	public void setMaxSize(int maxSize) {
		maxTextSize = maxSize;
	}

	private float minTextSize;

	private float maxTextSize;

	public AutofitTextView(Context context) {
		super(context);
		initSizes();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
	}

	private void initSizes() {
		textPaint = new Paint();
		textPaint.set(this.getPaint());
		maxTextSize = defaultMaxSize;
		minTextSize = defaultMinSize;
	}


	private Paint textPaint;

	private void fitTextToWidth(String text, int availableWidth) {
		// A zero width, as before the first layout, leaves the text size unchanged.
		if (availableWidth <= 0) {
			return;
		}
		availableWidth = availableWidth - this.getPaddingLeft() - this.getPaddingRight();
		float textSize = maxTextSize;
		textPaint.setTextSize(AppUtils.getDisplayHelper().dp2px(textSize));

		// Example: with maxTextSize 30, text that is too wide at 30 and 29 dp but fits at 28 dp
		// leaves the loop at 28. Text that never fits ends at minTextSize without a final
		// measurement.
		while ((textSize > minTextSize) && (textPaint.measureText(text) > availableWidth)) {
			textSize -= 1;
			if (textSize <= minTextSize) {
				textSize = minTextSize;
				break;
			}
			textPaint.setTextSize(AppUtils.getDisplayHelper().dp2px(textSize));
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		this.post(new Runnable() {
			@Override
			public void run() {
				// The width is read when the posted runnable runs, not at the moment the text
				// changed.
				AutofitTextView.this.fitTextToWidth(text.toString(), getWidth());
			}
		});
	}

	// If the text view size changed, fit the text to the new size
	@Override
	protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Height-only changes skip the refit, because the fit depends only on width.
		if (w != oldw) {
			this.post(new Runnable() {

				@Override
				public void run() {
					AutofitTextView.this.fitTextToWidth(AutofitTextView.this.getText()
									.toString(), w
					);
				}
			});
		}
	}
}
