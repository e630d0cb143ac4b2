/*
 * The same dialog as ImageContentDialog, drawn only with the style D layout.
 */
package com.ralsavex.uilib.dialog.module;

import com.ralsavex.uilib.UiResources;

public class ImageContentStyleDDialog extends ImageContentDialog {
    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_image_content_style_d;
    }
}
