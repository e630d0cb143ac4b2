package com.ralsavex.uilib.dialog.module;

import android.view.View;

import com.ralsavex.uilib.R;

/**
 * 样式类似于 {@link ImageContentStyleDialog}，使用顶部图片较高的竖向布局 <br/>
 */
public class ImageContentTopHighDialog extends ImageContentDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_layout_image_content_top_high_vertical;
    }

    /**
     * The layout differs from ImageContentStyleDialog, but clicks behave the same. Close always
     * dismisses, the buttons dismiss only if autoDismiss is set, and the image never dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_dialog_operate_one_btn) {
            callBack(1003);
            if (autoDismiss){
                dismiss();
            }
        } else if (v.getId() == R.id.common_dialog_operate_two_btn) {
            callBack(1004);
            if (autoDismiss) {
                dismiss();
            }
        } else if (v.getId() == R.id.common_dialog_close_btn) {
            callBack(1000);
            dismiss();
        } else if (v.getId() == R.id.common_dialog_top_image) {
            callBack(1005);
        }
    }
}
