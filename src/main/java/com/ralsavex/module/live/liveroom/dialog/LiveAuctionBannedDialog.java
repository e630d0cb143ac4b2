/*
 * Shows the small panel an admin gets for one danmu's sender: it fills in the sender's avatar and
 * nickname from the LiveDanmuInfo passed in through the dialog builder, then wires up three action
 * buttons. Each button reports a fixed position (1, 2 or 3) through callBack and then dismisses
 * the panel. The caller's callback decides what each position means, as
 * LiveAuctionDialogs.showBannedUserDialog does.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 点击头像弹出的小弹窗，管理员点击某一弹幕后跳出
 */
public class LiveAuctionBannedDialog extends DialogViewBase<LiveDanmuInfo> implements View.OnClickListener {

    /**
     * 用户头像
     */
    private SimpleDraweeView userIcon;

    /**
     * 用户昵称
     */
    private TextView userName;

    @Override
    protected void initDialog() {
    }

    @Override
    public void onClick(View v) {
        // Positions 1, 2 and 3 are the values showBannedUserDialog's handler switches on for ban,
        // send goods and create order. Changing a number here without changing it there breaks
        // that mapping.
        if (v.getId() == LiveResources.IdRes.live_auction_banned_to_ta) {
            callBack(1);
            dismiss();

        } else if (v.getId() == LiveResources.IdRes.live_auction_send_goods_to_ta) {
            callBack(2);
            dismiss();
        } else if (v.getId() == LiveResources.IdRes.live_auction_create_new_order) {
            callBack(3);
            dismiss();
        }
    }

    @Override
    protected void initViews(DialogViewBase<LiveDanmuInfo> dialog, @NonNull View rootView) {
        // The size is set before the data checks, so the panel is 224dp tall and 54dp narrower
        // than the screen even when the method returns early below.
        rootView.getLayoutParams().height = AppUtils.getDisplayHelper().dp2px(224f);
        rootView.getLayoutParams().width = AppUtils.getDisplayProvider().getDisplayWidth() - AppUtils.getDisplayHelper().dp2px(54f);
        DialogBuilder<LiveDanmuInfo> dataRequest = getDataRequest();
        // With no data or no user, the method returns before any click listener is attached, so
        // the three buttons do nothing when tapped.
        if (dataRequest == null || dataRequest.getData() == null) {
            return;
        }
        LiveDanmuInfo live = dataRequest.getData();
        if (live.user == null) {
            return;
        }
        userIcon = ((SimpleDraweeView) rootView.findViewById(LiveResources.IdRes.live_auction_banned_user_icon));
        userName = (TextView) rootView.findViewById(LiveResources.IdRes.live_auction_banned_user_name);
        ImageUtils.setImageUrl(userIcon, live.user.portrait);
        // A null nickname leaves the name view with whatever text the layout gives it.
        if (live.user.getNickname() != null) {
            userName.setText(live.user.getNickname().text);
        }
        rootView.findViewById(LiveResources.IdRes.live_auction_banned_to_ta).setOnClickListener(this);
        rootView.findViewById(LiveResources.IdRes.live_auction_send_goods_to_ta).setOnClickListener(this);
        rootView.findViewById(LiveResources.IdRes.live_auction_create_new_order).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_auction_banned;
    }
}
