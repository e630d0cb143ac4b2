/*
 * A DialogPage that redeclares close() as the call that shuts the dialog down.
 */
package com.ralsavex.yige.common.ui.custompopwindow.container;

import com.ralsavex.uilib.dialog.page.DialogPage;

public interface CloseableDialog extends DialogPage {

    /**
     * 关闭dialog
     */
    @Override
    void close();

}
