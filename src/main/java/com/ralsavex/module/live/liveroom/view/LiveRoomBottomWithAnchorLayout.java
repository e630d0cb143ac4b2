/*
 * Builds the live room's bottom bar as a horizontal constraint chain of equal-width buttons, one
 * of which may be a link item carrying an unread badge. setButtons rebuilds every child from a
 * list and stores the link item and badge view in fields. updateLinkStatus, updateWaitingCount and
 * alignBadgeToLink act on those fields and skip their work while the fields are null. The badge is
 * placed horizontally only after layout, from the link item's left edge and width.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveRoomButtonListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkApplyTipInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 直播间带连麦主播专用
 *
 */
public class LiveRoomBottomWithAnchorLayout extends ConstraintLayout {
    public LiveRoomBottomWithAnchorLayout(Context context) {
        this(context, null);
    }


    public LiveRoomBottomWithAnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 is View.NO_ID; a layout with no id gets 1000, so the children built in setButtons
        // have a concrete parent id to constrain against, apart from the 1, 2, 3... ids given to
        // the buttons.
        if (-1 == this.getId()) {
            this.setId(1000);
        }
    }

    /**
     * Drops all old children, and the badge reference with them, then adds one item per entry, so
     * calling it again rebuilds the bar. A null list leaves the bar empty, while a null entry
     * still becomes a regular item bound to null.
     */
    public void setButtons(List<LiveRoomButtonInfo> buttons, LiveRoomButtonListener listener) {
        if (this.getChildCount() > 0) {
            this.unreadBadgeView = null;
            this.removeAllViews();
        }
        if (buttons == null) {
            return;
        }
        int id = 1;
        for (LiveRoomButtonInfo info : buttons) {
            boolean isLinkBtn = false;
            // Only an entry whose type is exactly the string "15" becomes the link item; if
            // several match, the field and the badge belong to the last one.
            if (info != null && "15".equals(info.type)) {
                isLinkBtn = true;

            }
            ZZLinearLayout itemView;
            if (isLinkBtn) {
                // 添加连麦按钮
                LiveBottomCommonLinkItemView anchorLinkItemView = new LiveBottomCommonLinkItemView(getContext());
                anchorLinkItemView.setId(id);
                anchorLinkItemView.bind(info, listener);
                anchorLinkItemView.setIconUrl("res:///" + LiveResources.DrawableRes.live_icon_room_anchor_link_enable);

                this.anchorLinkItemView = anchorLinkItemView;
                itemView = anchorLinkItemView;
            } else {
                // 添加常规按钮
                LiveBottomItemView bottomItemView = new LiveBottomItemView(getContext());
                bottomItemView.setId(id);
                bottomItemView.bind(info, listener);
                itemView = bottomItemView;

            }
            // Zero width plus horizontalWeight 1 makes the chain split the bar equally: three
            // buttons on a 1080 px bar get 360 px each.
            ConstraintLayout.LayoutParams vip2ViewParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            vip2ViewParam.horizontalWeight = 1;
            // 设置起始位置对齐
            if (1 == id) {
                vip2ViewParam.leftToLeft = this.getId();
            } else {
                vip2ViewParam.leftToRight = id - 1;
            }

            // Chain ends pin to the parent. With three buttons, item 1 runs from the parent's left
            // to item 2, item 2 from item 1 to item 3, and item 3 from item 2 to the parent's
            // right, so ids must be consecutive and follow list order.
            if (buttons.size() == id) {
                vip2ViewParam.rightToRight = this.getId();
            } else {
                vip2ViewParam.rightToLeft = id + 1;
            }
            this.addView(itemView, vip2ViewParam);
            id++;
            // 连麦按钮添加连麦未读数
            if (isLinkBtn && this.anchorLinkItemView != null) {
                // 未读数红点view
                unreadBadgeView = new ZZTextView(getContext());
                // 初始化为最小宽度
                unreadBadgeView.setMinWidth(AppUtils.getDisplayHelper().dp2px(12f));
                unreadBadgeView.setTextSize(9f);
                unreadBadgeView.setTextColor(Color.WHITE);
                unreadBadgeView.setBackgroundResource(LiveResources.DrawableRes.bg_live_room_common_link_bottom_button_unread);
                unreadBadgeView.setIncludeFontPadding(false);
                unreadBadgeView.setGravity(Gravity.CENTER);
                unreadBadgeView.setPadding(AppUtils.getDisplayHelper().dp2px(3f), 0, AppUtils.getDisplayHelper().dp2px(3f), 0);
                unreadBadgeView.setVisibility(View.GONE);

                // Only the badge's top is constrained here; its left edge is set later in
                // updateWaitingCount. It gets no id, so it cannot clash with the chain's ids.
                ConstraintLayout.LayoutParams unreadBadgeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.getDisplayHelper().dp2px(12f));
                // 此处设置位置对齐一下
                unreadBadgeParam.topToTop = this.getId();
                unreadBadgeParam.topMargin = AppUtils.getDisplayHelper().dp2px(8f);
                this.addView(unreadBadgeView, unreadBadgeParam);
            }
        }
    }

    /**
     * 更新连麦按钮状态
     */
    public void updateLinkStatus(@NonNull LiveLinkStatusInfo linkStatusInfo) {
        if (anchorLinkItemView != null) {
            anchorLinkItemView.updateLinkStatus(linkStatusInfo);
        }
    }

    /**
     * 无论什么状态，都需要更新连麦按钮角标数
     */
    public void updateWaitingCount(@NonNull LiveLinkApplyTipInfo applyTipInfo) {
        if (null == unreadBadgeView) {
            return;
        }
        if (applyTipInfo.waitingCount == 0) {
            unreadBadgeView.setText("");
            unreadBadgeView.setVisibility(View.GONE);
        } else {
            String number;
            // Counts from 1 to 99 show as digits and 100 or more as "99+"; zero clears and hides
            // the badge at once.
            if (applyTipInfo.waitingCount < 100) {
                number = "" + applyTipInfo.waitingCount;
            } else {
                number = "99+";
            }
            String finalNumber = number;
            // Posting runs the positioning after the current pass instead of inside this call,
            // when the link item's getLeft and getMeasuredWidth hold laid-out values. The badge's
            // left edge lands 12dp right of the link item's centre: left 200 px, width 120 px and
            // 12dp = 36 px give 200 + 60 + 36 = 296 px.
            unreadBadgeView.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorLinkItemView != null && unreadBadgeView != null) {
                        LayoutParams layoutParams = (LayoutParams) unreadBadgeView.getLayoutParams();
                        layoutParams.leftToLeft = getId();
                        layoutParams.leftMargin = anchorLinkItemView.getLeft() + anchorLinkItemView.getMeasuredWidth() / 2 + AppUtils.getDisplayHelper().dp2px(12f);
                        unreadBadgeView.setText(finalNumber);
                        unreadBadgeView.setVisibility(View.VISIBLE);

                        unreadBadgeView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * 角标view对齐到连麦按钮中线
     */
    public void alignBadgeToLink(@NonNull LayoutParams params) {
        if (anchorLinkItemView != null) {
            // Centres a badge of fixed width on the link item's midline: left 200 px, width 120 px
            // and a 36 px badge give 200 + (120 - 36) / 2 = 242 px. Only leftMargin is set; the
            // caller applies the params.
            params.leftMargin = anchorLinkItemView.getLeft() + (anchorLinkItemView.getMeasuredWidth() - params.width) / 2;
        }
    }

    private ZZTextView unreadBadgeView;

    public LiveBottomCommonLinkItemView anchorLinkItemView;
}
