/*
 * Methods a popup container calls on its content: inflation, attachment, dismissal callback,
 * start, end.
 */
package com.ralsavex.yige.common.ui.custompopwindow.callback;

import android.view.View;
import android.widget.PopupWindow;

public interface PopupContent {
    View inflateView(View context);
    void onAttached(PopupWindow pw);
    void callBack();
    void start();
    void end();
}
