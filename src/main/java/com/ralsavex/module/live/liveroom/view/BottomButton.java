/*
 * Contract the room uses to drive any bottom button: createView inflates it, setButtonInfo and
 * setJumpUrl feed it data, and the other methods expose its views for animation and click wiring,
 * take login-status changes and report when it is shown.
 */
package com.ralsavex.module.live.liveroom.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;

/**
 * 底部按钮
 */

public interface BottomButton {

    View createView(ViewGroup container);

    void setButtonInfo(LiveRoomButtonInfo buttonInfo);

    String getType();

    void startAnimation(Animation animation);

    void clearAnimation();

    View getView();

    View getClickableView();

    void setJumpUrl(String jumpUrl);

    void onStatusChanged(boolean isLogin, String url, int phoneAuthenticated, String mausId);

    void reportShow();
}
