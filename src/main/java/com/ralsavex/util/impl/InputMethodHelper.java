/*
 * Hides or shows the soft keyboard through the InputMethodManager taken from AppUtils' application
 * context. Both methods do nothing when given a null argument. Hiding needs a window token, and
 * showing passes SHOW_IMPLICIT with the target view.
 */
package com.ralsavex.util.impl;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsavex.util.interf.KeyboardHelper;

final class InputMethodHelper implements KeyboardHelper {
    @Override
    public void hideKeyboard(final IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    public void showKeyboard(final View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
