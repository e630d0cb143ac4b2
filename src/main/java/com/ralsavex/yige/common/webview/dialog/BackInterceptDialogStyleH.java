/*
 * Same back-intercept popup and click codes, inflated from the style H layout.
 */
package com.ralsavex.yige.common.webview.dialog;

import com.ralsavex.yige.R;

public class BackInterceptDialogStyleH extends BackInterceptDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_back_intercept_style_h;
    }
}
