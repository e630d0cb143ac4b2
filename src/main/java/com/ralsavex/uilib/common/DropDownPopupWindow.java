/*
 * Shows a popup below an anchor view, but waits to show it until the anchor has a window token,
 * because a popup cannot be added without one. setShowType chooses between two modes: a
 * non-focusable popup that lets outside touches pass through, or a focusable one that handles
 * outside touches.
 */
package com.ralsavex.uilib.common;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down waits until the anchor is attached to a window.
 */
public class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * @param showType 展示方式
     */
    public void setShowType(int showType) {
        // 如果是单弹窗模式，不需要外部弹窗手动关闭，tap外部，系统不拦截
        if (showType == 1) {
            setOutsideTouchable(false);
            setFocusable(false);
            setTouchable(true);
        } else {
            setOutsideTouchable(true);
            setFocusable(true);
            setTouchable(true);
            // A ColorDrawable with color 0 is fully transparent; setting a background lets the
            // popup handle touches outside its bounds.
            setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (anchor != null) {
            // With no window token the anchor is not attached yet, so the show is put off until
            // the attach callback. A null anchor does nothing.
            if (anchor.getWindowToken() != null) {
                super.showAsDropDown(anchor, xoff, yoff);
            } else {
                anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The listener removes itself first, so the deferred show happens at most
                        // once.
                        v.removeOnAttachStateChangeListener(this);
                        if (v.getWindowToken() != null) {
                            DropDownPopupWindow.super.showAsDropDown(v, xoff, yoff);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }
}
