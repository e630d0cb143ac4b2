/*
 * Static tips dialog sized to 64/75 of the screen width, whose only button dismisses it.
 */
package com.ralsavex.uilib.zzcommand;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

/**
 * 二维码识别提示弹窗
 */
public class QrCodeTipsDialog extends DialogViewBase {

    private View mView;
    private int mWidth;

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View parent) {
        // On a 1080px-wide screen this is 1080*64/75 = 921px.
        mWidth = AppUtils.getDisplayProvider().getScreenWidth() *
                64 / 75;
        mView = parent;
        mView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.findViewById(UiResources.id.dialog_qrcode_tips_single_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return UiResources.layout.dialog_qrcode_tips;
    }

    /**
     * The dialog has no data to bind.
     */
    @Override
    protected void initDialog() {

    }

}
