package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义的 ViewPager
 */
public class LimitViewPager extends ViewPager {
	public LimitViewPager(Context context) {
		super(context);
	}

	public LimitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
