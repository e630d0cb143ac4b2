/*
 * Controller that builds the live room's bottom bar and routes its button clicks. attachLayout
 * must run first. Trade "9" gets a link-mic layout and every other trade gets the regular layout
 * with anchor; only the chosen layout is created, so methods aimed at the other layout do nothing.
 * bindButtons hands the button list to whichever layout exists, with this object as the click
 * listener. onButtonInfo then dispatches each click by type to snapshot upload, room sharing, a
 * toolkit dialog or URL navigation.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.helper.LiveRoomButtonListener;
import com.ralsavex.module.live.liveroom.view.LinkMicBottomWithAnchorLayout;
import com.ralsavex.module.live.liveroom.view.LiveRoomBottomWithAnchorLayout;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkApplyTipInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicButtonInfo;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

/**
 * 直播间底部按钮
 *
 */

public class BottomButtonPresenter extends BaseRoomController implements LiveRoomButtonListener {

    /**
     * Set only when attachLayout picks the regular layout; it stays null for trade "9".
     */
    public LiveRoomBottomWithAnchorLayout bottomLayout;
    /**
     * Set only for trade "9".
     */
    private LinkMicBottomWithAnchorLayout linkMicLayout;

    public BottomButtonPresenter(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallBack) {
        super(presenter,roomCallBack);
    }

    public void attachLayout(ViewGroup parent) {

        if ("9".equals(presenter.getLiveTrade())) {
            linkMicLayout = new LinkMicBottomWithAnchorLayout(parent.getContext());
            linkMicLayout.setLinkMicButtonClickListener(new LinkMicBottomWithAnchorLayout.OnLinkMicClickListener() {
                @Override
                public void onLinkMicClick(String jumpUrl) {
                    // Navigates straight to the link-mic URL with init_from, without the live_id
                    // and role parameters that openUrl adds.
                    RouteBusFactory.parseString(jumpUrl)
                            .setParam("init_from", LiveCommonHelper.getSharedTitle())
                            .navigate(roomCallback.getBaseActivity());
                    presenter.trackEvent("clickLinkMicBtn");
                }
            });
            // Either layout is full width, 82dp tall and vertically centred in the parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.getDisplayHelper().dp2px(82.0F));
            params.gravity = Gravity.CENTER_VERTICAL;
            parent.addView(linkMicLayout, params);
        } else {
            bottomLayout = new LiveRoomBottomWithAnchorLayout(parent.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.getDisplayHelper().dp2px(82.0F));
            params.gravity = Gravity.CENTER_VERTICAL;
            parent.addView(bottomLayout, params);
        }
    }

    public void bindButtons(List<LiveRoomButtonInfo> buttonInfoList) {
        if (bottomLayout != null) {
            bottomLayout.setButtons(buttonInfoList, this);
        }
        if (linkMicLayout != null) {
            linkMicLayout.bindButtons(buttonInfoList, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onButtonInfo(LiveRoomButtonInfo buttonInfo) {
        // Clicks with no info or an empty type are dropped before tracking, so they are never
        // reported.
        if (buttonInfo == null || TextUtils.isEmpty(buttonInfo.type)) {
            return;
        }
        presenter.trackEvent("BOTTOMBTNCLICK", "tag", buttonInfo.type);
        // Type "3" uploads a snapshot for the jump URL, "5" shares the room and "7" opens the
        // toolkit dialog. Any other type navigates through openUrl; for example, type "15" records
        // BOTTOMBTNCLICK, then linkMicBtnClick, then opens jumpUrl.
        if ("3".equals(buttonInfo.type)) {
            presenter.snapshotAndUpload(buttonInfo.getJumpUrl());
        } else if ("5".equals(buttonInfo.type)) {
            presenter.shareRoom(null);
        } else if ("7".equals(buttonInfo.type)) {
            openToolKitDialog(buttonInfo);
        } else {
            if ("15".equals(buttonInfo.type)) {
                presenter.trackEvent("linkMicBtnClick");
            }
            openUrl(buttonInfo.jumpUrl);
        }
    }

    public void openUrl(String url) {
        // The URL goes through UrlUtil.setOrAppendParams with live_id set to the current room id
        // and role set to the shared subtitle, then is routed from the room activity with
        // init_from set to the shared title.
        RouteBusFactory.parseString(UrlUtil.setOrAppendParams(url,
                "live_id", presenter.getRoomId(),
                "role", LiveCommonHelper.getSharedSubtitle()))
                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                .navigate(roomCallback.getBaseActivity());
    }

    private void openToolKitDialog(LiveRoomButtonInfo buttonInfo) {
        // Skips the dialog when the room activity is gone, since showing it needs that activity's
        // fragment manager.
        if (!LiveCommonHelper.isActivityAlive(roomCallback.getBaseActivity())
                || buttonInfo == null) {
            return;
        }

        DialogManager.create()
                .setDialogType("LiveToolKitDialog")
                .setDataRequest(new DialogBuilder().setData(buttonInfo))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setSlideAnimation(true)
                        .setDimBackground(false)
                        .setPosition(1))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        super.callback(result);

                        // Only a LiveRoomButtonInfo result opens anything: its jump URL gets role
                        // appended when absent and is shown in a web dialog. Other results are
                        // ignored.
                        final Object object = result.getData();

                        if(object instanceof LiveRoomButtonInfo){
                            String jumpUrl = ((LiveRoomButtonInfo) object).getJumpUrl();
                            jumpUrl = UrlUtil.appendParamIfAbsent(jumpUrl, "role", LiveCommonHelper.getSharedSubtitle());

                            presenter.transferInfoByWebDialog(jumpUrl);
                        }
                    }
                }).show(roomCallback.getBaseActivity().getSupportFragmentManager());
    }

    public void updateAnchor(LiveLinkMicButtonInfo buttonInfo) {
        // Only anchor info updates the link-mic button; non-anchor info, or a room without the
        // link-mic layout, changes nothing.
        if (buttonInfo != null && buttonInfo.isAnchor()) {
            if (linkMicLayout != null) {
                linkMicLayout.showButton(buttonInfo.getAnchorContent(), buttonInfo.jumpUrl);
            }
        }
    }

    /**
     * Link status, the waiting count and badge alignment go only to the regular layout, so they
     * are ignored when the link-mic layout is in use.
     */
    public void updateLinkStatus(@NonNull LiveLinkStatusInfo statusInfo) {
        if (bottomLayout != null) {
            bottomLayout.updateLinkStatus(statusInfo);
        }
    }

    public void updateLinkApplyTip(@NonNull LiveLinkApplyTipInfo applyTipInfo) {
        if (bottomLayout != null) {
            bottomLayout.updateWaitingCount(applyTipInfo);
        }
    }

    public void applyLayoutParams(@NonNull ConstraintLayout.LayoutParams params) {
        if (bottomLayout != null) {
            bottomLayout.alignBadgeToLink(params);
        }
    }
}
