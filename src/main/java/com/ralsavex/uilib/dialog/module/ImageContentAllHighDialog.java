/*
 * Image content dialog that keeps every inherited behavior and only supplies the all_high layout.
 */
package com.ralsavex.uilib.dialog.module;

import com.ralsavex.uilib.UiResources;

public class ImageContentAllHighDialog extends ImageContentDialog {
    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content_all_high;
    }
}
