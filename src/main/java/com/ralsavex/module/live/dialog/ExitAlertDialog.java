/*
 * Confirms leaving the live room; it only supplies the layout, and all content and button handling
 * comes from the common content dialog.
 */
package com.ralsavex.module.live.dialog;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.dialog.module.CommonContentDialog;

/**
 * description: 退出确认dialog
 */
public class ExitAlertDialog extends CommonContentDialog {

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_room_exit_alert;
    }
}
