/*
 * Keeps a fixed width-to-height ratio by deriving one side from the other. The ratio comes from
 * the whRatio XML attribute and defaults to 1. In onMeasure, if the layout width is wrap_content,
 * the width is computed from the height spec size. Otherwise, if the height is wrap_content, the
 * height is computed from the width. The view is then measured a second time with the derived side
 * as an EXACTLY spec.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;

/**
 * 宽高比例可动态配置View
 */
public class ZZDynamicWidthHeightLayout extends ZZFrameLayout {
	
	/**
	 * 宽高比例
	 */
	private float widthHeightRatio = 1f;
	
	
	/**
	 * This constructor never calls init, so the ratio stays at 1.
	 */
	public ZZDynamicWidthHeightLayout(@NonNull Context context) {
		super(context);
	}
	
	public ZZDynamicWidthHeightLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public ZZDynamicWidthHeightLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}
	
	private void init(@Nullable AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, UiResources.StyleableRes.ZZDynamicWidthHeightLayout);
			widthHeightRatio = typedArray.getFloat(UiResources.StyleableRes.ZZDynamicWidthHeightLayout_whRatio, 1f);
			// Zero and negative ratios fall back to 1, so the division in onMeasure never divides
			// by zero and never produces a negative size.
			if (widthHeightRatio <= 0) {
				widthHeightRatio = 1f;
			}
			typedArray.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先调用父类的onMeasure方法
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getLayoutParams() != null) {
			// The width case is checked first, so when both sides are wrap_content only the width
			// is derived. For example, a height spec size of 300 with ratio 1.5 gives an exact
			// width of 450. In the height case, a width of 300 gives a height of 200.
			if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().width) {
				// 宽度为 -2, 按高度和比例计算宽度
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(1f * MeasureSpec.getSize(heightMeasureSpec) * widthHeightRatio), MeasureSpec.EXACTLY);
			} else if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
				// 高度为 -2, 按宽度和比例计算高度
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(1f * MeasureSpec.getSize(widthMeasureSpec) / widthHeightRatio), MeasureSpec.EXACTLY);
			}
		}
		// The second measure overwrites the first result, so children are laid out at the derived
		// exact size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
