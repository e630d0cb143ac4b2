/*
 * Inflates a bottom-bar button with an icon and a count label and loads the icon from the button
 * info. On click it either opens the jump URL in a web dialog or asks the listener to handle
 * login. createView must run before setButtonInfo, onStatusChanged or the animation methods, since
 * those use the views it looks up. Subclasses can fix the icon height by overriding getIconHeight.
 */
package com.ralsavex.module.live.liveroom.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LoginCheckClickListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.uilib.image.ImageUtils;

/**
 * 普通底部按钮，用于处理页面跳转等事件
 */
public class BottomNormalButton extends AudienceBottomButton {
    private SimpleDraweeView iconView;
    protected TextView countView;
    private String jumpUrl;

    public BottomNormalButton(LiveRoomContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public View createView(ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(LiveResources.LayoutRes.view_bottom_normal_btn, parent, false);
        iconView = (SimpleDraweeView) mView.findViewById(LiveResources.IdRes.sdv_live_room_bottom);
        countView = (TextView) mView.findViewById(LiveResources.IdRes.tv_live_room_bottom_count);
        updateIconHeight();
        return mView;
    }

    /**
     * A result of -1 leaves the layout file's icon height untouched. Any other value is written
     * into the icon's existing layout params, which are then set again so the new height takes
     * effect.
     */
    private void updateIconHeight() {
        int height = getIconHeight();
        if (height == -1) {
            return;
        }
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.height = height;
        iconView.setLayoutParams(params);
    }

    /**
     * -1 means keep the height defined in the layout.
     */
    protected int getIconHeight() {
        return -1;
    }

    @Override
    public void setButtonInfo(final LiveRoomButtonInfo buttonInfo) {
        super.setButtonInfo(buttonInfo);
        jumpUrl = buttonInfo.getJumpUrl();
        ImageUtils.setImageUrl(iconView, buttonInfo.getIconUrl());
        mView.setOnClickListener(new LoginCheckClickListener() {
            @Override
            public boolean isLoginRequired() {
                // Login is required only when the login flag is exactly "1". The flag is read from
                // buttonInfo at click time.
                return "1".equals(BottomNormalButton.this.buttonInfo.login);
            }

            @Override
            public void onValidClick(View v) {
                // jumpUrl is read from the field when the click happens, so a later setJumpUrl
                // call changes where this click navigates.
                reportClick();
                listener.transferInfoByWebDialog(jumpUrl);
            }

            @Override
            public void login() {
                listener.checkLoginAndJump();
            }
        });
    }

    public boolean isCountShown() {
        return countView.isShown();
    }

    /**
     * A non-empty count is shown as-is without changing visibility. Otherwise, a non-zero
     * previousCount shows countText, makes the label visible, restyles its background for that
     * count and stores the count in the view tag. A zero previousCount hides the label. For
     * example, count "" with previousCount 3 shows countText on the background chosen for 3.
     */
    @Override
    public void onStatusChanged(boolean gone, String count, int previousCount, String countText) {
        if (gone) {
            countView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(count)) {
            countView.setText(count);
        } else if (previousCount != 0) {
            countView.setText(countText);
            if (countView.getVisibility() != View.VISIBLE) {
                countView.setVisibility(View.VISIBLE);
            }
            updateCountBackground(countView, previousCount);
            countView.setTag(previousCount);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the icon animates; the count label stays still.
     */
    @Override
    public void startAnimation(Animation animation) {
        iconView.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        iconView.clearAnimation();
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Callers get the icon as the click target, while the click listener itself is attached to the
     * whole inflated view.
     */
    @Override
    public View getClickableView() {
        return iconView;
    }

    @Override
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
