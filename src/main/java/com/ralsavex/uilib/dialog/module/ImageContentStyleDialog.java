package com.ralsavex.uilib.dialog.module;

import android.view.View;

import com.ralsavex.uilib.R;

/**
 * 说明：图片、内容、两个按钮的弹窗，使用样式 f2 的布局 <br/>
 */
public class ImageContentStyleDialog extends ImageContentDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_layout_image_content_style_f2;
    }

    /**
     * The close button always reports 1000 and dismisses. The two buttons report 1003 and 1004 and
     * dismiss only when autoDismiss is set. The top image reports 1005 and leaves the dialog
     * open.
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
