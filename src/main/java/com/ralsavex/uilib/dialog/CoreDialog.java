/*
 * Dialog whose system back press never dismisses it by default: each back press runs the supplied
 * action instead, and with a null action back does nothing.
 */
package com.ralsavex.uilib.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Desc: 核心对话框，用于定制 dialog 行为，拦截返回等 <br/>
 */
public class CoreDialog extends Dialog {

    private DialogAction backListener;

    public CoreDialog(@NonNull Context context, @StyleRes int themeResId, DialogAction backListener) {
        super(context, themeResId);
        this.backListener = backListener;
    }

    /**
     * Overridden without calling super, so the default back handling that would cancel or dismiss
     * the dialog is skipped entirely.
     */
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.execute();
        }
    }
}
