/*
 * Shows a caller-supplied content view inside a parent view and hides it when the parent is tapped
 * (if cancelable) or when dismiss is called. Closing closes the DialogPage, hides both views and
 * drops the references. It then clears the shared DialogState.animating flag and runs the stored
 * dismiss callback.
 */
package com.ralsavex.uilib.dialog.controller;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.state.DialogState;

/**
 * 普通view弹窗
 */

public class SimplePopupDialog implements View.OnClickListener, Dismissable {
    private View contentView;
    private ViewGroup mParent;
    private Drawable originalBackground;
    private boolean cancelable = true;
    private DialogPage dialogPage;
    private Runnable dismissListener;

    public SimplePopupDialog(View contentView, ViewGroup parentView, DialogPage dialogPage, boolean cancelable) {
        this.contentView = contentView;
        this.mParent = parentView;
        this.originalBackground = parentView.getBackground();
        // A clickable content view consumes its own taps, so only taps on the surrounding parent
        // reach onClick and close the dialog.
        contentView.setClickable(true);
        this.dialogPage = dialogPage;
        parentView.setOnClickListener(this);
        this.cancelable = cancelable;
    }

    public void show(boolean showAnimation) {
        if (null == mParent || null == contentView) {
            return;
        }
    }

    private void close(boolean showAnimation) {
        if (mParent == null || contentView == null) {
            return;
        }
        if (dialogPage != null) {
            dialogPage.close();
        }
        dialogPage = null;
        mParent.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        // With the references nulled, later clicks or dismiss calls return at the null check above
        // and do nothing.
        mParent = null;
        contentView = null;
        DialogState.animating = false;
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    @Override
    public void onClick(View v) {
        if (cancelable) {
            close(true);
        }
    }

    @Override
    public void dismiss(Runnable runnable) {
        dismissListener = runnable;
        close(true);
    }
}
