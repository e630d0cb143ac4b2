/*
 * Bottom button that opens a page after asking for camera, microphone and storage permissions.
 * createView finds the label and count views. setButtonInfo enables the label through updateView
 * and attaches a login-checked click, which builds the page URL, requests permissions and reports
 * the click with the current message code. pageUrl is shared state: setButtonInfo, setJumpUrl and
 * updateView write it, and it is read only when a click builds the URL. updateView is public and
 * also changes the label text and its enabled state.
 */
package com.ralsavex.module.live.liveroom.view;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LoginCheckClickListener;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * 身份验证按钮
 */

public class IdentifyButton extends AudienceBottomButton {

    protected TextView identifyText;
    protected TextView countText;
    /**
     * Dimmed text colour for the disabled label, read once when the button is constructed.
     */
    private final int disabledColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_white_alpha_50);
    private String pageUrl;

    public IdentifyButton(LiveRoomContract.Presenter listener) {
        super(listener);
    }

    @Override
    public View createView(ViewGroup container) {
        mView = LayoutInflater.from(container.getContext()).inflate(LiveResources.LayoutRes.view_bottom_identify, container, false);
        identifyText = mView.findViewById(LiveResources.IdRes.tv_live_room_bottom_identify);
        countText = mView.findViewById(LiveResources.IdRes.tv_live_room_bottom_count);
        return mView;
    }

    @Override
    public void setButtonInfo(LiveRoomButtonInfo buttonInfo) {
        super.setButtonInfo(buttonInfo);
        // The authentication value "1" never hits updateView's early return, so this shows desc on
        // an enabled label with white text.
        updateView(buttonInfo.desc, buttonInfo.getJumpUrl(), "1");

        // Each call to setButtonInfo replaces the previous listener.
        identifyText.setOnClickListener(new LoginCheckClickListener() {
            @Override
            public boolean isLoginRequired() {
                return "1".equals(buttonInfo.login);
            }

            @Override
            public void login() {
                listener.checkLoginAndJump();
            }

            @Override
            public void onValidClick(View v) {
                requestPermissionAndOpen();
                // Reported right after the permission request starts, so the click is tracked
                // whether or not the permissions are granted.
                reportClick("linkMicStatus", String.valueOf(RoomManager.getInstance().getMessageCode()));
            }
        });
    }

    public void requestPermissionAndOpen() {
        // The role parameter is added only when pageUrl lacks it, and the URL is fixed at click
        // time.
        String url = UrlUtil.appendParamIfAbsent(pageUrl, "role", LiveCommonHelper.getSharedSubtitle());
        checkPermissionAndOpen(url);
    }

    @Override
    public void setJumpUrl(String jumpUrl) {
        pageUrl = jumpUrl;
    }


    @Override
    public void startAnimation(Animation animation) {
        identifyText.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        identifyText.clearAnimation();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public View getClickableView() {
        return identifyText;
    }

    /**
     * Example: with message code 2 or 3 and authenticate "0", nothing changes. With code 1 and
     * "0", the label is disabled and dimmed. "1" enables it.
     */
    public void updateView(CharSequence text, String jumpUrl, String authenticate) {
        int messageCode = RoomManager.getInstance().getMessageCode();
        if ((messageCode == 2 || messageCode == 3) && "0".equals(authenticate)) {
            return;
        }
        // An empty jumpUrl keeps the previous pageUrl.
        if (!TextUtils.isEmpty(jumpUrl)) {
            this.pageUrl = jumpUrl;
        }

        if ("0".equals(authenticate) || "2".equals(authenticate)) {
            identifyText.setEnabled(false);
            identifyText.setTextColor(disabledColor);
        } else {
            identifyText.setEnabled(true);
            identifyText.setTextColor(Color.WHITE);
        }

        identifyText.setText(text);
    }

    private void checkPermissionAndOpen(String url) {
        // The context is cast to Activity, so the label must be hosted in an Activity. The page is
        // opened from doNext, and also directly when this call returns true. onCancel does
        // nothing.
        boolean granted = PermissionRequester.getInstance().requestPermissions((Activity) identifyText.getContext(),new PermissionRequester.NextCallback() {
                    @Override
                    public void doNext() {
                        openPage(url);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false,
                new PermissionValue(Manifest.permission.CAMERA, true),
                new PermissionValue(Manifest.permission.RECORD_AUDIO, true),
                new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        );
        if (granted) {
            openPage(url);
        }
    }

    private void openPage(String url) {
        // Adds init_from, taken from the shared title, before routing.
        RouteBusFactory.parseString(url)
                .putString("init_from", LiveCommonHelper.getSharedTitle())
                .jump(identifyText.getContext());
    }
}
