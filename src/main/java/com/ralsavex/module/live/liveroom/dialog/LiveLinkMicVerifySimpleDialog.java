/*
 * Shows a link-mic verification prompt with a title, an image, a description and up to two action
 * buttons, all taken from a LinkMicVerifyWithAudienceInfo. initViews only caches the views, and
 * initDialog binds the data. Each button that is present reports callbackWithMessage code 100 with
 * its own URL, then dismisses. Unlike the waiting variant, it wires no close icon and runs no
 * timer.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

public class LiveLinkMicVerifySimpleDialog extends DialogViewBase<LinkMicVerifyWithAudienceInfo>  {

    private ZZTextView titleView;
    private ZZTextView descView;
    private ZZSimpleDraweeView imageView;

    private ZZTextView actionOneView;
    private ZZTextView actionTwoView;

    @Override
    protected void initViews(DialogViewBase<LinkMicVerifyWithAudienceInfo> presenter, @NonNull View view) {
        titleView = view.findViewById(LiveResources.IdRes.title);
        imageView = view.findViewById(LiveResources.IdRes.image_sdv);
        descView = view.findViewById(LiveResources.IdRes.desc);
        actionOneView = view.findViewById(LiveResources.IdRes.action_one);
        actionTwoView = view.findViewById(LiveResources.IdRes.action_two);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.live_dialog_link_mic_verify_with_audience;
    }

    @Override
    protected void initDialog() {
        // Without a request or data the views keep their layout content, and neither action view
        // gets a listener.
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LinkMicVerifyWithAudienceInfo info = getDataRequest().getData();
        titleView.setText(info.title);
        // The image URL is passed through resizeUrlDefault, with 0 as its second argument, before
        // being set.
        imageView.setImageURI(ImageUtils.resizeUrlDefault(info.applyImg, 0));
        descView.setText(info.applyContent);

        // Button index 0 fills the first action view and index 1 the second; a missing entry
        // leaves that view unbound.
        bindAction(actionOneView, AppUtils.getStringProvider().getItem(info.button, 0));
        bindAction(actionTwoView, AppUtils.getStringProvider().getItem(info.button, 1));
    }

    private void bindAction(ZZTextView actionView, LiveDialogInfo.Button button) {
        // If either argument is null, the action view is left untouched and without a click
        // listener.
        if (actionView == null || button == null) {
            return;
        }
        actionView.setText(button.content);
        actionView.setTextColor(button.getTextColor());
        // Copying the URL into a final local lets the anonymous listener report this button's own
        // URL.
        final String url = button.url;
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWithMessage(100, url);
                dismiss();
            }
        });
    }
}
