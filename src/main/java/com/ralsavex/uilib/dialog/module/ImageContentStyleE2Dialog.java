/*
 * The same dialog as ImageContentDialog, drawn with the style E2 layout, with the two buttons
 * reporting 1003 and 1004 instead of 1001 and 1002. Close still reports 1000 and always dismisses,
 * and an image tap reports 1005 without dismissing.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import com.ralsavex.uilib.UiResources;

public class ImageContentStyleE2Dialog extends ImageContentDialog {
    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content_style_e2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiResources.id.common_dialog_operate_one_btn) {
            callBack(1003);
            if (this.autoDismiss) {
                this.dismiss();
            }
        } else if (v.getId() == UiResources.id.common_dialog_operate_two_btn) {
            callBack(1004);
            if (this.autoDismiss) {
                this.dismiss();
            }
        } else if (v.getId() == UiResources.id.common_dialog_close_btn) {
            callBack(1000);
            this.dismiss();
        } else if (v.getId() == UiResources.id.common_dialog_top_image) {
            callBack(1005);
        }
    }

}
