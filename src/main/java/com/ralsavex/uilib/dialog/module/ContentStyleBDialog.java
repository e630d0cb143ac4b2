/*
 * Text dialog on the style_b layout whose buttons report 1003 and 1004 instead of 1001 and 1002,
 * while the close icon reports 1000 and always dismisses.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import com.ralsavex.uilib.UiResources;

public class ContentStyleBDialog extends CommonContentDialog {

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_content_style_b;
    }

    /**
     * Replaces the inherited handler entirely, so changes to the base click mapping must be
     * repeated here.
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
        }
    }
}
