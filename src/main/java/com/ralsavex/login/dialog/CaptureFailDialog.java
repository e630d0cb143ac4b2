/*
 * Shows a dialog from the loginlib_get_capture_fail layout, whose close view dismisses it.
 * LoginModule registers it under the key "getCaptureFailDialog".
 */
package com.ralsavex.login.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralsavex.login.R;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;

public class CaptureFailDialog extends DialogViewBase {

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View rootView) {
        // The layout must contain a view with id sd_close, or findViewById returns null and this
        // call throws.
        rootView.findViewById(R.id.sd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginlib_get_capture_fail;
    }
}
