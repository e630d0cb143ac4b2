package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 自定义的 Button
 */
public class ZZButton extends AppCompatButton {
	public ZZButton(Context context) {
		super(context);
	}

	public ZZButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
