/*
 * Covers the whole window with an empty, focusable popup that sits behind another popup. attach
 * replaces that popup's dismiss listener, so dismissing it runs the caller's listener and then
 * dismisses this one. It then shows this popup from the top-left corner of the parent's window.
 * Call setBackgroundColor before attach to tint the covered area.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup shown at the top-left corner; it dismisses itself when the given popup is dismissed.
 */
public class FullScreenPopupWindow extends PopupWindow {
    public FullScreenPopupWindow(Context context) {
        super();
        setContentView(new View(context));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
    }

    public void setBackgroundColor(int color) {
        this.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void attach(View parent, final PopupWindow popupWindow, final OnDismissListener dismissListener) {
        if (popupWindow != null) {
            // Any dismiss listener already set on popupWindow is overwritten here.
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    dismiss();
                }
            });
        }
        if (parent != null) {
            // Offsets of 0,0 with LEFT|TOP, together with the MATCH_PARENT size, make the popup
            // span the window from its corner. With a null parent, only the listener is set.
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }

}
