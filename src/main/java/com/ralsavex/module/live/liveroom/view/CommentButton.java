/*
 * Bottom button that shows a comment prompt. createView inflates the layout and wires a
 * login-checked click, setButtonInfo sets the prompt text, and a valid click copies that text to
 * the view delegate's title and reports the click. createView must run before setButtonInfo,
 * because setButtonInfo writes to commentView.
 */
package com.ralsavex.module.live.liveroom.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LoginCheckClickListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;

public class CommentButton extends AudienceBottomButton {

    /**
     * Root view returned by getView, assigned in createView; it is a field separate from the
     * inherited mView.
     */
    private View mView;
    private final LiveRoomContract.ViewDelegate callback;

    private TextView commentView;

    public CommentButton(LiveRoomContract.Presenter listener, LiveRoomContract.ViewDelegate callback) {
        super(listener);
        this.callback = callback;
    }

    @Override
    public View createView(ViewGroup container) {
        mView = LayoutInflater.from(container.getContext()).inflate(LiveResources.LayoutRes.view_bottom_comment, container, false);
        commentView = mView.findViewById(LiveResources.IdRes.live_room_bottom_audience_comment);
        commentView.setOnClickListener(new LoginCheckClickListener() {
            @Override
            public boolean isLoginRequired() {
                // Read at click time, so the latest buttonInfo decides whether login is required.
                return "1".equals(buttonInfo.login);
            }

            @Override
            public void login() {
                listener.checkLoginAndJump();
            }

            @Override
            public void onValidClick(View v) {
                // Passes the prompt currently shown, which is either buttonInfo.desc or the
                // default text.
                callback.setTitleText(getHintText());
                reportClick();
            }
        });
        return mView;
    }

    @Override
    public void setButtonInfo(LiveRoomButtonInfo buttonInfo) {
        super.setButtonInfo(buttonInfo);
        // An empty or null desc falls back to the default prompt "咨询…".
        commentView.setText(TextUtils.isEmpty(buttonInfo.desc) ? "咨询…" : buttonInfo.desc);
    }

    /**
     * This button opens no page, so any jump URL is ignored.
     */
    @Override
    public void setJumpUrl(String jumpUrl) {
        // do nothing
    }

    @Override
    public void startAnimation(Animation animation) {
        commentView.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        commentView.clearAnimation();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public View getClickableView() {
        return commentView;
    }

    public CharSequence getHintText() {
        return commentView.getText();
    }
}
