/*
 * Image content dialog on the style_b_top_high layout with its own click mapping. The buttons
 * report 1003 and 1004 and dismiss only when autoDismiss is set, and the close icon reports 1000
 * and always dismisses.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import com.ralsavex.uilib.UiResources;

public class ImageContentStyleBTopHighDialog extends ImageContentDialog {

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content_style_b_top_high;
    }

    /**
     * A tap on the top image reports 1005 and leaves the dialog open. It arrives here only if that
     * view has this object as its click listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == UiResources.id.common_dialog_operate_one_btn) {
            // 获取第一个Button的内容
            callBack(1003);
            if (autoDismiss) {
                dismiss();
            }
        } else if (view.getId() == UiResources.id.common_dialog_operate_two_btn) {
            callBack(1004);
            if (autoDismiss) {
                dismiss();
            }
        } else if (view.getId() == UiResources.id.common_dialog_close_btn) {
            callBack(1000);
            dismiss();
        } else if (view.getId() == UiResources.id.common_dialog_top_image) {
            // 图片点击事件
            callBack(1005);
        }
    }
}
