/*
 * Shows or hides the soft keyboard; the View overload of hideKeyboard takes that view's window
 * token and hides by it.
 */
package com.ralsavex.util.interf;

import android.os.IBinder;
import android.view.View;

public interface KeyboardHelper {
    void showKeyboard(View mEtInput);

    void hideKeyboard(IBinder windowToken);

    default void hideKeyboard(View view) {
        hideKeyboard(view.getWindowToken());
    }

    default void hideSoftInput(IBinder windowToken) {
        hideKeyboard(windowToken);
    }
}
