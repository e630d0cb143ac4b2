/*
 * Shows an error confirmation dialog by reusing the exit-alert layout and, after the shared
 * content setup, swapping its top icon for the answer-error image.
 */
package com.ralsavex.module.live.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.dialog.module.CommonContentDialog;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;

/**
 * desc: 错误确认dialog
 */
public class ErrorAlertDialog extends CommonContentDialog {

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_room_exit_alert;
    }

    @Override
    protected void initViews(DialogViewBase self, @NonNull View rootView) {
        // The base setup runs first so the shared content views are bound before the top icon in
        // the same layout is replaced.
        super.initViews(self, rootView);
        ImageView tipIcon = rootView.findViewById(LiveResources.IdRes.common_dialog_top_ico);
        tipIcon.setImageResource(LiveResources.DrawableRes.live_ico_answer_error);
    }
}
