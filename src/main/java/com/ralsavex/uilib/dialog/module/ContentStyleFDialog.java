/*
 * Text dialog that keeps all inherited behavior and swaps in the style_f layout.
 */
package com.ralsavex.uilib.dialog.module;

import com.ralsavex.uilib.UiResources;

public class ContentStyleFDialog extends CommonContentDialog {
    @Override
    protected int getLayoutId() {
        return UiResources.layout.common_dialog_layout_content_style_f;
    }
}
