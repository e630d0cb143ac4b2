/*
 * While the field has focus, each touch asks the parent chain not to intercept, so the text can
 * scroll inside a scrolling container. Once focus is lost, interception is allowed again.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持在ScrollView内滑动的EditText控件
 *
 */

public class ZZScrollEditText extends ZZEditText {
	public ZZScrollEditText(Context context) {
		super(context);
	}

	public ZZScrollEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// The request is made before super dispatches the event, so it already applies to the
		// current touch. The parent passes the request further up its ancestors.
		if (this.isFocused() && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!this.isFocused() && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(motionEvent);
	}
}
