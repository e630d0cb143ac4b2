/*
 * Dialog that asks the user to enable notifications, showing a title and content lines taken from
 * its data request. The jump button dismisses the dialog, opens a guide page through the router
 * and reports 2 via callBack. The close button dismisses and reports 1. Content lines become text
 * views built at runtime and inserted into the content layout.
 */
package com.ralsavex.base.notification.permission;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

public class GrantNotificationPermissionDialog extends DialogViewBase<GrantNotificationPermissionDialogParam> implements View.OnClickListener {

    private ZZTextView titleView;
    private ZZTextView closeButton;
    private ZZTextView jumpButton;
    private ZZLinearLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return BaseResources.LayoutRes.dialog_grant_notification_permission;
    }

    @Override
    protected void initViews(DialogViewBase viewBase, @NonNull View view) {
        titleView = (ZZTextView) view.findViewById(BaseResources.IdRes.tv_title);
        contentLayout = view.findViewById(BaseResources.IdRes.layout_content);
        closeButton = view.findViewById(BaseResources.IdRes.tv_button_close);
        jumpButton = view.findViewById(BaseResources.IdRes.tv_button_jump);

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RouteBusFactory.parseString("https://m.marketplace.example/platform/apppages/guidepushwechatv2/index.html?follow=1&push=0&nativeSource=dialog").open(v.getContext());
                callBack(2);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack(1);
            }
        });

        // The button listeners are attached before this check, so both buttons work even when no
        // data was passed and the title is left unset.
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        GrantNotificationPermissionDialogParam param = getDataRequest().getData();
        titleView.setText(param.title);
        // Walks the list from last to first and always inserts at child index 1, so each new view
        // lands before the previous one. The lines end up in list order after the layout's first
        // child; for [a, b], b is inserted first, then a before it. A null list gives index -1 and
        // skips the loop.
        int index = param.contents == null ? -1 : param.contents.size() - 1;
        for (; index >= 0; index--) {
            String text = param.contents.get(index);
            ZZTextView textView = new ZZTextView(view.getContext());
            textView.setText(text);
            textView.setTextSize(14f);
            textView.setTextColor(AppUtils.getApplicationProvider().getColor(BaseResources.ColorRes.colorTextFirst));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = AppUtils.getDisplayHelper().dp2px(21f);
            lp.topMargin = AppUtils.getDisplayHelper().dp2px(16f);
            contentLayout.addView(textView, 1, lp);
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    public void onClick(View v) {

    }
}
