package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

/**
 * 自定义的 View
 */
public class ZZView extends View {
	public ZZView(Context context) {
		super(context);
	}

	public ZZView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
