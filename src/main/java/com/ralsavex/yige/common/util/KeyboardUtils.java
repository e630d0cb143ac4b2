/*
 * Forces the soft keyboard open for a given view through the system InputMethodManager. The view
 * normally needs focus for the request to take effect.
 */
package com.ralsavex.yige.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Context context, View requestView) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 强制显示软键盘
        inputMethodManager.showSoftInput(requestView, InputMethodManager.SHOW_FORCED);
    }

}
