/*
 * Configures the standard share dialog: it supplies the layout, binds an optional title and the
 * copy-link icon's visibility, and tells the dialog which view id belongs to each platform, to
 * copy link and to close. The setters return this for chaining. Their values take effect only when
 * bindView runs, so they must be set before the dialog binds its view.
 */
package com.ralsavex.base.share.menu;

import android.view.View;
import android.widget.TextView;

import com.ralsavex.base.BaseResources;
import com.ralsavex.base.share.core.ShareDialogConfig;
import com.ralsavex.base.share.dialog.ShareDialog;
import com.ralsavex.util.impl.AppUtils;

/**
 * 分享菜单Module
 */
public class ShareMenuModule implements ShareDialogConfig {

    private String title;
    /**
     * Defaults to true, so the copy-link icon shows unless it is turned off.
     */
    private boolean showLinkIcon = true;

    public ShareMenuModule setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareMenuModule setShowLinkIcon(boolean showLinkIcon) {
        this.showLinkIcon = showLinkIcon;
        return this;
    }

    @Override
    public int getLayoutId() {
        return BaseResources.LayoutRes.basepage_normal_share_menu_module;
    }

    @Override
    public void bindView(ShareDialog dialog, View view) {
        // With either argument null, nothing is bound and the layout stays as inflated.
        if (view == null || dialog == null) {
            return;
        }

        // Any exception while finding or updating views is swallowed, so a layout without these
        // ids simply keeps its defaults.
        try {
            View titleView = view.findViewById(BaseResources.IdRes.share_dialog_title);
            // An empty title, or a title view that is not a TextView, leaves the layout's own
            // text.
            if (!AppUtils.getCommonHelper().isEmpty(title, false) && titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }

            View linkIcon = view.findViewById(BaseResources.IdRes.fuzhilianjie_icon);
            // GONE also removes the icon's space. This is the same id that getCopyLinkViewId
            // returns, so hiding it removes the copy-link action from view.
            if (!showLinkIcon && linkIcon != null) {
                linkIcon.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public int getWeixinZoneViewId() {
        return BaseResources.IdRes.pengyouquan_icon;
    }

    @Override
    public int getWeixinViewId() {
        return BaseResources.IdRes.weixin_icon;
    }

    @Override
    public int getQzoneViewId() {
        return BaseResources.IdRes.kongjian_icon;
    }

    @Override
    public int getQqViewId() {
        return BaseResources.IdRes.qq_icon;
    }

    @Override
    public int getSinaViewId() {
        return BaseResources.IdRes.weibo_icon;
    }

    @Override
    public int getCopyLinkViewId() {
        return BaseResources.IdRes.fuzhilianjie_icon;
    }

    @Override
    public int getCloseViewId() {
        return BaseResources.IdRes.close_icon;
    }
}
