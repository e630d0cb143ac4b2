package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * 自定义的 ImageButton
 */
public class ZZImageButton extends AppCompatImageButton {
	public ZZImageButton(Context context) {
		super(context);
	}

	public ZZImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZZImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
