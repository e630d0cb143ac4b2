/*
 * Extends EditText with two behaviours. It tells a registered listener when the back key arrives
 * before the input method handles it. On Huawei or Honor brand devices with high-contrast text
 * enabled, it also replaces hint colours that are too light. The device check runs once, on the
 * first construction, and is cached in a static field.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import com.dortefen.ralsavex.log.core.ZLog;

import java.lang.reflect.Method;

/**
 * 1.按返回键收起键盘时通知监听者
 * 2.华为机型在开启高对比度设置后，修正提示文字颜色
 */
public class ZZEditText extends EditText {
	private KeyboardDismissListener keyboardDismissListener;

	// 华为机型高对比度模式下是否修正提示文字颜色
	private static Boolean hintColorFix;

	public ZZEditText(Context context) {
		super(context);
		init();
	}

	public ZZEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		if (hintColorFix == null) {
			hintColorFix = isHuaweiDevice() && isHighTextContrastEnabled(getContext());
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The key action is not checked, so the listener runs for both the down and the up event
		// of one back press. Returning false lets the event continue to the input method, which
		// still closes the keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardDismissListener != null) {
			keyboardDismissListener.onKeyboardDismiss();
			return false;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hintColorFix != null && hintColorFix) {
			// The mask removes alpha before comparing the packed RGB values. For example,
			// 0xFFCCCCCC becomes 0xCCCCCC, which is at least 0xC6C6C6, so the hint is replaced.
			// The replacement 0xC6C6C5 is below the threshold, so the check does not post again.
			// The change is posted to run after the current draw.
			if (getHintTextColors() != null && (getHintTextColors().getDefaultColor() & 0xFFFFFF) >= 0xC6C6C6) {
				post(new Runnable() {
					@Override
					public void run() {
						setHintTextColor(Color.parseColor("#C6C6C5"));
					}
				});
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * 判断当前设备是否开启高对比度设置
	 *
	 * @param ctx context
	 * @return 是否开启高对比度
	 */
	private static boolean isHighTextContrastEnabled(Context ctx) {
		Boolean enabled = null;
		try {
			AccessibilityManager am = (AccessibilityManager) ctx
					.getSystemService(Context.ACCESSIBILITY_SERVICE);
			// The method is looked up by reflection. Any failure, such as a missing method or an
			// invocation error, is logged and treated as disabled.
			Method m = am.getClass().getMethod("isHighTextContrastEnabled");
			Object result = m.invoke(am);
			if (result instanceof Boolean) {
				enabled = (Boolean) result;
			}
		} catch (Throwable e) {
			ZLog.warnThrowable("isHighTextContrast", e);
		}
		return enabled != null && enabled;
	}

	/**
	 * 判断当前设备是否是华为
	 *
	 * @return true 华为系列，false 非华为系列
	 */
	private boolean isHuaweiDevice() {
		String phone = Build.BRAND;
		// The brand must match one of the two names, ignoring case.
		return "huawei".equalsIgnoreCase(phone) || "honor".equalsIgnoreCase(phone);
	}

	public void setOnKeyboardDismissListener(KeyboardDismissListener keyboardDismissListener) {
		this.keyboardDismissListener = keyboardDismissListener;
	}


	public interface KeyboardDismissListener {
		void onKeyboardDismiss();
	}
}
