package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ProgressBar;

/**
 * 自定义的 ProgressBar
 */
public class ZZProgressBar extends ProgressBar {
	public ZZProgressBar(Context context) {
		super(context);
	}

	public ZZProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
