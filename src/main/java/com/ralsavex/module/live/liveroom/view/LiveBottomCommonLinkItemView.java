/*
 * Renders one bottom-bar button of a live room whose icon also shows a link session's state. bind
 * stores the button data and listener and fills the label and icon, and taps on either go through
 * onClick to that listener. updateLinkStatus is called separately with each status update. It
 * switches the icon between a circular bordered avatar, shown with a waiting or linking Lottie
 * animation, and the default link icon with no animation. Statuses it does not list leave the view
 * unchanged.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveRoomButtonListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

public class LiveBottomCommonLinkItemView extends ZZLinearLayout implements View.OnClickListener {
    private ZZSimpleDraweeView iconView;
    private ZZTextView nameView;
    /**
     * Visible only after status 200; status 300 and the reset statuses hide it.
     */
    private LottieAnimationView waitingAnimation;
    /**
     * Visible only after status 300.
     */
    private LottieAnimationView linkingAnimation;
    /**
     * Public and replaced on each bind; this is the object handed to the listener on a tap.
     */
    public LiveRoomButtonInfo buttonInfo;

    private LiveRoomButtonListener actionListener;

    public LiveBottomCommonLinkItemView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the child views exist once construction finishes; an id
     * missing from the inflated layout leaves its field null.
     */
    public LiveBottomCommonLinkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        inflate(getContext(), LiveResources.LayoutRes.item_live_room_bottom_common_link_with_anchor, this);
        iconView = findViewById(LiveResources.IdRes.action_icon);
        nameView = findViewById(LiveResources.IdRes.action_name);
        waitingAnimation = findViewById(LiveResources.IdRes.live_room_bottom_audience_link_status_waiting);
        linkingAnimation = findViewById(LiveResources.IdRes.live_room_bottom_audience_link_status_linking);
    }

    /**
     * A null info is replaced by an empty LiveRoomButtonInfo, so buttonInfo is non-null after any
     * bind. A null listener is allowed, and taps are then ignored.
     */
    public void bind(LiveRoomButtonInfo info, LiveRoomButtonListener actionListener) {
        if (info == null) {
            info = new LiveRoomButtonInfo();
        }
        this.buttonInfo = info;
        this.actionListener = actionListener;
        nameView.setText(info.desc);
        nameView.setOnClickListener(this);
        ImageUtils.setImageUrl(iconView, info.getIconUrl());
        iconView.setOnClickListener(this);
    }

    public void setIconUrl(String url) {
        ImageUtils.setImageUrl(iconView, url);
    }

    @Override
    public void onClick(View v) {
        // Only the icon and label register this view as their listener. Before the first bind,
        // buttonInfo and actionListener are both null, so a tap does nothing.
        int id = v.getId();
        if (id == LiveResources.IdRes.action_icon || id == LiveResources.IdRes.action_name) {
            if (actionListener != null) {
                actionListener.onButtonInfo(buttonInfo);
            }
        }
    }

    /**
     * Each handled status sets both animations' visibility together, so afterwards exactly one
     * animation or neither is showing. Any status other than 200, 300, 400 to 403 and 500 falls to
     * default and changes nothing.
     */
    public void updateLinkStatus(@NonNull LiveLinkStatusInfo liveLinkStatusInfo) {
        // Returns early, keeping the current look, if the layout lacked any of the three views.
        if (waitingAnimation == null || linkingAnimation == null || iconView == null) {
            return;
        }
        int status = liveLinkStatusInfo.status;
        switch (status) {
            case 200: {
                int waitingVisibility = View.VISIBLE;
                int linkingVisibility = View.GONE;
                boolean roundAsCircle = true;
                int borderColor = Color.parseColor("#0ad1e8");
                float borderWidth = AppUtils.getDisplayHelper().dp2px(2.0F);
                Drawable overlayDrawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.bg_live_room_common_link_portrait_overlay);

                // When icon is null the previous image stays, but it still gets the circular
                // border and overlay applied below.
                if (liveLinkStatusInfo.icon != null) {
                    // 显示连麦用户的头像
                    setIconUrl(ImageUtils.getThumbUrl(liveLinkStatusInfo.icon.userPic));
                }

                // setRoundAsCircle overrides the zero corner radius, so the avatar is clipped to a
                // circle with a 2 dp border converted to pixels; the overlay drawable is drawn on
                // top of it.
                if (iconView.getHierarchy() != null) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
                    roundingParams.setBorder(borderColor, borderWidth);
                    roundingParams.setRoundAsCircle(roundAsCircle);
                    iconView.getHierarchy().setRoundingParams(roundingParams);
                    iconView.getHierarchy().setOverlayImage(overlayDrawable);
                }
                waitingAnimation.setVisibility(waitingVisibility);
                linkingAnimation.setVisibility(linkingVisibility);
                break;
            }
            // Same styling as status 200, but the linking animation is shown instead of the
            // waiting one.
            case 300: {
                int waitingVisibility = View.GONE;
                int linkingVisibility = View.VISIBLE;
                boolean roundAsCircle = true;
                int borderColor = Color.parseColor("#0ad1e8");
                float borderWidth = AppUtils.getDisplayHelper().dp2px(2.0F);
                Drawable overlayDrawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.bg_live_room_common_link_portrait_overlay);

                if (liveLinkStatusInfo.icon != null) {
                    // 显示连麦用户的头像
                    setIconUrl(ImageUtils.getThumbUrl(liveLinkStatusInfo.icon.userPic));
                }

                if (iconView.getHierarchy() != null) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
                    roundingParams.setBorder(borderColor, borderWidth);
                    roundingParams.setRoundAsCircle(roundAsCircle);
                    iconView.getHierarchy().setRoundingParams(roundingParams);
                    iconView.getHierarchy().setOverlayImage(overlayDrawable);
                }
                waitingAnimation.setVisibility(waitingVisibility);
                linkingAnimation.setVisibility(linkingVisibility);
                break;
            }
            case 400:
            case 401:
            case 402:
            case 403:
            case 500: {
                int waitingVisibility = View.GONE;
                int linkingVisibility = View.GONE;
                setIconUrl("res:///" + LiveResources.DrawableRes.live_icon_room_anchor_link_enable);
                // 恢复为无边框、非圆形、无覆盖层的默认样式
                if (iconView.getHierarchy() != null) {
                    // Zero border width and no circle undo what statuses 200 and 300 applied, and
                    // a null overlay removes the avatar overlay.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
                    roundingParams.setBorder(0, 0);
                    roundingParams.setRoundAsCircle(false);
                    iconView.getHierarchy().setRoundingParams(roundingParams);
                    iconView.getHierarchy().setOverlayImage(null);
                }
                waitingAnimation.setVisibility(waitingVisibility);
                linkingAnimation.setVisibility(linkingVisibility);
                break;
            }
            default:
                break;
        }
    }
}
