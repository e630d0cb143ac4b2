/*
 * Supplies a share dialog's layout resource, the view ids it wires for each share target and for
 * the close button, and a hook to bind extra view behaviour.
 */
package com.ralsavex.base.share.core;

import android.view.View;

import com.ralsavex.base.share.dialog.ShareDialog;

public interface ShareDialogConfig {

    int getLayoutId();

    int getWeixinZoneViewId();

    int getWeixinViewId();

    int getQzoneViewId();

    int getQqViewId();

    int getSinaViewId();

    int getCopyLinkViewId();

    int getCloseViewId();

    /**
     * 绑定view（例如点击事件、状态改变）
     */
    void bindView(ShareDialog shareDialog, View contentView);
}
