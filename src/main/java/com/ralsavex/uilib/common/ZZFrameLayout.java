/*
 * Lets a FrameLayout side declared as 0 take its size from the other side through the
 * widthVsHeight ratio attribute. After normal measuring, the zero side's measured size is replaced
 * by one computed from the other side's measured size. Only the measured dimensions change;
 * children are not measured again.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;

/**
 * 宽高有一个为0,但是指定了宽高比参数的容器,根据另一边的测量值按宽高比进行计算
 */
public class ZZFrameLayout extends FrameLayout {

	/**
	 * The default is 0, which is also what the one-argument constructor leaves. Any value of zero
	 * or below turns the ratio logic off.
	 */
	private float widthVsHeight;

	public ZZFrameLayout(@NonNull Context context) {
		super(context);
	}

	public ZZFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.StyleableRes.ViewRect);
		widthVsHeight = typedArray.getFloat(UiResources.StyleableRes.ViewRect_widthVsHeight, 0f);
		typedArray.recycle();
	}

	public ZZFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.StyleableRes.ViewRect, defStyleAttr, 0);
		widthVsHeight = typedArray.getFloat(UiResources.StyleableRes.ViewRect_widthVsHeight, 0f);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先调用父类的onMeasure方法,获取 measured height 和 measured width
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getLayoutParams() != null
				&& (getLayoutParams().width == 0 || getLayoutParams().height == 0)
				&& widthVsHeight > 0) {
			// Width is checked first, so if both sides are 0 the width is derived from the
			// measured height. Adding 0.5 before the int cast rounds halves up. For example, a
			// height of 200 with ratio 1.5 gives a width of 300.
			if (getLayoutParams().width == 0) {
				setMeasuredDimension((int) (getMeasuredHeight() * widthVsHeight + 0.5f), getMeasuredHeight());
			} else {
				// For example, a measured width of 300 with ratio 1.5 gives (int)(200 + 0.5),
				// which is 200.
				setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / widthVsHeight + 0.5f));
			}
		}
	}
}
