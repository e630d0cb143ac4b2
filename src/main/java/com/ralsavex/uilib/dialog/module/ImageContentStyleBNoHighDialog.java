/*
 * Image content dialog that keeps every inherited behavior and only supplies the style_b_no_high
 * layout.
 */
package com.ralsavex.uilib.dialog.module;

import com.ralsavex.uilib.UiResources;

public class ImageContentStyleBNoHighDialog extends ImageContentDialog {

    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content_style_b_no_high;
    }

}
