/*
 * Base for share popups shown against an anchor view; each subclass decides placement from the
 * fragment, a country index, and horizontal and vertical offsets.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import android.view.View;
import android.widget.PopupWindow;

import com.ralsavex.yige.common.ui.custompopwindow.container.ShareDialogFragment;

public abstract class SharePopupWindow extends PopupWindow {
    public SharePopupWindow(View contentView) {
        super(contentView);
    }

    public abstract void showAtAnchor(ShareDialogFragment fragment, View view, int countryIndex, int horizontalOffset, int verticalOffset);
}
