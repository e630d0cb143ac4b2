/*
 * Shows a follow prompt for a live room, with the room's avatar, nickname and an optional HTML
 * subtitle. initViews caches the views and wires the confirm and close buttons to onClick, and
 * initDialog then fills the views from the LiveInfo held by the dialog request. Confirming reports
 * code 1 through callBack before dismissing, while closing dismisses without any callback.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;

public class LiveFollowPromptDialog extends DialogViewBase<LiveInfo> implements View.OnClickListener {

    private SimpleDraweeView userIcon;
    private TextView titleView;
    private TextView subTitleView;

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two buttons registered in initViews send clicks here.
        final int vId = v.getId();
        if (vId == LiveResources.IdRes.live_auction_follow_prompt_ok) {
            // Code 1 tells the caller the user confirmed; the close branch below reports no code
            // at all.
            callBack(1);
            dismiss();
        } else if (vId == LiveResources.IdRes.live_auction_follow_prompt_close) {
            dismiss();
        }
    }

    @Override
    protected void initViews(DialogViewBase presenter, @NonNull View view) {
        userIcon = view.findViewById(LiveResources.IdRes.live_auction_follow_prompt_user_icon);
        titleView = view.findViewById(LiveResources.IdRes.live_auction_follow_prompt_title);
        subTitleView = view.findViewById(LiveResources.IdRes.live_auction_follow_prompt_sub_title);
        view.findViewById(LiveResources.IdRes.live_auction_follow_prompt_ok).setOnClickListener(this);
        view.findViewById(LiveResources.IdRes.live_auction_follow_prompt_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_auction_follow_prompt;
    }

    @Override
    protected void initDialog() {
        // With no request or no data, every view keeps the content it was inflated with.
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LiveInfo liveInfo = getDataRequest().getData();
        // Without roomInfo nothing is bound, so the avatar, nickname and subtitle all keep their
        // layout defaults.
        if (liveInfo.roomInfo != null) {
            ImageUtils.setImageUrl(userIcon, liveInfo.roomInfo.getPortrait());
            titleView.setText(liveInfo.roomInfo.nickName);
            // attentionRed is parsed as HTML markup; a null or empty value leaves the subtitle's
            // layout text in place.
            if (!TextUtils.isEmpty(liveInfo.attentionRed)) {
                subTitleView.setText(Html.fromHtml(liveInfo.attentionRed));
            }
        }
    }
}
