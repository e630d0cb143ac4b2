/*
 * Lists the calls a presenter makes on the game live screen: title, notices, errors, share info,
 * viewer count, comments, member info and loading state. It also covers playback stop and reset,
 * comment validation, a view-validity check, and access to the screen's Bundle arguments and its
 * Binder2.
 */
package com.ralsavex.module.live.game.view;

import android.os.Bundle;

import com.ralsavex.module.live.game.request.ZZLiveShareRequest;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.netcontroller.interfaces.Binder2;

import java.util.List;

public interface GameLiveView {

    void setLiveTitle(String title);

    void showNotice(String notice, long noticeDuration);

    boolean isCommentValid(String comment);

    void showError(int code, String message);

    boolean isViewInvalid();

    void stopPlay();

    Binder2 getCancellable();

    Bundle getArguments();

    void reset();

    void showShareInfo(ZZLiveShareRequest.LiveShareInfo shareInfo);

    void updateViewerCount(int viewers);

    void showComments(List<CommentVo> commentList);

    void hideLoading();

    void showMemberInfo(final MemberInfo memberInfo);
}
