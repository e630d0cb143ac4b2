/*
 * Drives a live game page. It injects route parameters from the view's arguments, loads the room's
 * live info, and on success enters the chat room and registers a message listener. The fields
 * gameInfo, liveRoom and roomListener are shared by loading, barrage sending and release, and
 * refresh releases the room before loading again. Share success is reported to the server with a
 * timestamp and an encrypted time key; if the page is cancelled when that report runs, the pair is
 * saved in persistent preferences and sent on the next onCreate. reportPending marks a report that
 * should end with a toast of the server's share description.
 */
package com.ralsavex.module.live.game.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.LiveChatRoom;
import com.ralsavex.module.live.UserInfoProvider;
import com.ralsavex.module.live.game.request.GameLiveRequest;
import com.ralsavex.module.live.game.request.ReportBarrageRequest;
import com.ralsavex.module.live.game.request.ZZLiveShareRequest;
import com.ralsavex.module.live.game.view.GameLiveView;
import com.ralsavex.module.live.interfaces.ILiveChatCallback;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.WinResultVo;
import com.ralsavex.module.live.util.UrlSafeAesEncoder;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.List;

@RouteParam
public class GameLivePresenter implements GamePresenter {
    /**
     * Filled by RouteBusFactory.injectParams in onCreate; the share fields below are passed
     * unchanged to the common share action.
     */
    @RouteParam(name = "roomId")
    private String mInputRoomId;

    // 分享标题
    @RouteParam(name = "shareTitle")
    private String mInputShareTitle;
    // 分享内容
    @RouteParam(name = "shareContent")
    private String mInputShareContent;
    // 分享链接Url
    @RouteParam(name = "shareLinkUrl")
    private String mInputShareLinkUrl;
    // 分享图标Url
    @RouteParam(name = "shareIconUrl")
    private String mInputShareIconUrl;

    @RouteParam
    private String mInputStreamUrl;

    private GameLiveView view;
    private LiveChatRoom liveRoom;
    /**
     * Holds the current message listener so it can be removed before a new one is added or when
     * the room is released.
     */
    private LiveRoomListener roomListener;
    private GameLiveRequest.GameLiveInfo gameInfo;
    /**
     * Cached after the first barrage, so the user provider is asked only while it is empty.
     */
    private String nickName;

    /**
     * Set when the next share-info response should show its description as a toast; only a
     * successful response clears it, so failures leave it set.
     */
    private boolean reportPending = false;
    /**
     * These preference keys hold a saved timestamp and time key pair that is waiting to be
     * reported.
     */
    private final String reportTimestampKey = "key_re_report_timestamp";
    private final String reportTimeKey = "key_re_report_time_key";

    public GameLivePresenter(GameLiveView gameLiveView) {
        this.view = gameLiveView;
    }

    @Override
    public void onCreate(Bundle data) {
        // Params must be injected before loadLiveInfo and checkPendingReport, which both read
        // mInputRoomId.
        RouteBusFactory.injectParams(this, getView().getArguments());
        liveRoom = new LiveChatRoom();
        loadLiveInfo();
        checkPendingReport();
    }

    /**
     * 检查是否存在未上报的分享成功回调
     */
    private void checkPendingReport() {
        // A pending report needs both stored values to be non-blank; otherwise a plain share-info
        // request goes out with the current time and no key, and no toast follows.
        String timestamp = AppUtils.getPersistentPreferences().getString(reportTimestampKey, "");
        String timeKey = AppUtils.getPersistentPreferences().getString(reportTimeKey, "");
        if (AppUtils.getCommonHelper().isEmpty(timestamp, true)
                || AppUtils.getCommonHelper().isEmpty(timeKey, true)) {
            reportShare("" + System.currentTimeMillis(), null);
        } else {
            reportPending = true;
            reportShare(timestamp, timeKey);
            // The stored pair is cleared right after the request is sent, whatever its outcome.
            AppUtils.getPersistentPreferences().setString(reportTimestampKey, "");
            AppUtils.getPersistentPreferences().setString(reportTimeKey, "");
            AppUtils.getPersistentPreferences().commit();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Releasing also removes the message listener, and resets and stops the view while it is
        // still valid.
        releaseRoom();
    }

    @Override
    public void share() {
        Bundle shareBundle = new Bundle();
        // Bundle keys expected by the routed common share action for title, content, link and
        // image url.
        shareBundle.putString("apiBradgeCommonShareTitle", mInputShareTitle);
        shareBundle.putString("apiBradgeCommonShareContent", mInputShareContent);
        shareBundle.putString("apiBradgeCommonShareUrl", mInputShareLinkUrl);
        shareBundle.putString("apiBradgeCommonShareImageUrl", mInputShareIconUrl);

        ApiRouter.getInstance()
                .createBus()
                .setTarget("main")
                .setController("ApiBradge")
                .setAction("apiBradgeCommonShare")
                .build()
                .setParams(shareBundle).send(new ApiCallback2(Integer.class) {
            @Override
            public void onResult(int resultCode, Object data) {
                // The Integer cast relies on the routed result data matching the Integer class
                // given to ApiCallback2.
                onShareResult(resultCode, (Integer) data);
            }

            //普通分享回调
            public void onShareResult(int resultCode, Integer result) {
                // A result of 0 counts as success; the current time is sent both as plain text
                // and, encrypted with the default key, as the time key.
                if (result == 0) {
                    //分享成功后上报
                    reportPending = true;
                    String timestamp = "" + System.currentTimeMillis();
                    reportShare(timestamp, UrlSafeAesEncoder.encryptWithDefaultKey(timestamp));
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Release comes first so the old listener and room session are gone before a new room is
        // entered.
        releaseRoom();
        loadLiveInfo();
        // A null time key makes this a plain share-info fetch, with no toast unless a report is
        // still pending.
        reportShare("" + System.currentTimeMillis(), null);
    }

    @Override
    public void sendBarrage(String content) {
        if (content == null || content.isEmpty()) {
            return;
        }

        // Whitespace is stripped only to reject input made of spaces, tabs and newlines; the
        // original content is what gets sent, so " \n" is dropped but "a b" is sent as "a b".
        String text = content.replace(" ", "");
        text = text.replace("\t", "");
        text = text.replace("\n", "");

        if (TextUtils.isEmpty(text)) {
            return;
        }

        CommentVo commentVo = new CommentVo();
        commentVo.setComment(content);

        if (TextUtils.isEmpty(nickName)) {
            nickName = UserInfoProvider.getInstance().getNickName();
        }

        commentVo.setName(nickName);
        // Message type "1" marks an official user and "0" anyone else; before live info loads
        // gameInfo is null, so the type is "0".
        if (gameInfo != null && gameInfo.isOfficialUser()) {
            commentVo.setMsgType("1");
        } else {
            commentVo.setMsgType("0");
        }

        List<CommentVo> commentVos = new ArrayList<>();
        commentVos.add(commentVo);

        // The comment is echoed locally first, then sent through the room, then reported to the
        // server.
        if (!isViewInvalid()) {
            getView().showComments(commentVos);
        }

        if (liveRoom != null) {
            liveRoom.sendComment(commentVo, null);
        }

        //上报弹幕
        reportBarrage(commentVo);

    }

    private void reportBarrage(CommentVo commentVo) {
        if (commentVo == null) {
            return;
        }

        // Results are only logged; a failed report does not remove the comment already shown.
        RequestBuilder.create()
                .request(ReportBarrageRequest.class)
                .withRoomId(mInputRoomId)
                .withNickname(commentVo.getName())
                .withContent(commentVo.getComment())
                .withMsgType(commentVo.getMsgType())
                .send(getView().getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(Object o, ReqInfo reqInfo) {
                        ZLog.debugFormat("ReportBarrageRequest: %s", " onSuccess");
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.warnFormat("ReportBarrageRequest: %s",
                                " onFail: " + (responseInfo == null ? null : responseInfo.getMessage() + "," + responseInfo.getRespCode()));
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warnFormat("ReportBarrageRequest: %s",
                                " onError: " + (reqInfo == null ? null : reqInfo.getUrl()));
                    }
                });
    }

    @Override
    public ITXLivePlayListener getPlayListener() {
        // The chat room object doubles as the player listener and is null before onCreate.
        return liveRoom;
    }

    @Override
    public List<String> getHotWords() {
        // Returns null until live info has loaded.
        return gameInfo == null ? null : gameInfo.getHotWords();
    }

    private void loadLiveInfo() {
        if (isViewInvalid()) {
            return;
        }
        // The view is set to state 1 before the request. onSuccess binds the title and enters the
        // room, onFail shows error 2 with the server message, and onError sets state 2.
        getView().updateViewerCount(1);

        RequestBuilder.create().request(GameLiveRequest.class)
                .withRoomId(mInputRoomId)
                .send(getView().getCancellable(), new IReqWithEntityCaller<GameLiveRequest.GameLiveInfo>() {
                    @Override
                    public void onSuccess(GameLiveRequest.GameLiveInfo gameLiveInfo, ReqInfo reqInfo) {
                        if (isViewInvalid()) {
                            return;
                        }
                        // Stored before startLiveRoom, which reads it.
                        gameInfo = gameLiveInfo;

                        getView().setLiveTitle(gameInfo.getLiveTitle());

                        getView().isCommentValid(gameInfo.getStreamUrl());
                        startLiveRoom();
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().showError(2, responseInfo == null ? null : responseInfo.getMessage());
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().updateViewerCount(2);
                    }
                });
    }

    private void reportShare(String timestamp, String timeKey) {
        // 页面已取消时先保存，下次进入再上报
        if (getView().getCancellable().isCancelled()) {
            if (!AppUtils.getCommonHelper().isEmpty(timestamp, true)
                    && !AppUtils.getCommonHelper().isEmpty(timeKey, true)) {
                AppUtils.getPersistentPreferences().setString(reportTimestampKey, timestamp);
                AppUtils.getPersistentPreferences().setString(reportTimeKey, timeKey);
                AppUtils.getPersistentPreferences().commit();
                return;
            }
        }
        RequestBuilder.create()
                .typedRequest(ZZLiveShareRequest.class)
                .withRoomId(mInputRoomId)
                .withTimestamp(timestamp)
                .withTimeKey(timeKey)
                .sendWithType(getView().getCancellable(), new IReqWithEntityCaller<ZZLiveShareRequest.LiveShareInfo>() {
                    @Override
                    public void onSuccess(ZZLiveShareRequest.LiveShareInfo result, ReqInfo reqInfo) {
                        onShareInfo(result, reqInfo);
                    }

                    public void onShareInfo(ZZLiveShareRequest.LiveShareInfo shareInfo, ReqInfo reqInfo) {
                        // The toast shows only for a pending report with a non-blank description.
                        // The flag is reset whether or not a toast appeared, and the view receives
                        // the share info, possibly null, every time.
                        if (reportPending) {
                            if (shareInfo != null
                                    && !AppUtils.getCommonHelper().isEmpty(shareInfo.getShareDesc(), true)) {
                                ToastUtil.makeText(shareInfo.getShareDesc(), ToastStyle.SUCCESS).show();
                            }
                            reportPending = false;
                        }
                        getView().showShareInfo(shareInfo);
                    }

                    // Failures and errors are ignored, leaving reportPending as it was.
                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {

                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {

                    }
                });
    }

    /**
     * 进入直播聊天室并注册消息监听
     */
    private void startLiveRoom() {
        if (gameInfo != null) {
            try {
                // The app id string is parsed to an int. A non-numeric value or any failure from
                // enterRoom is caught and logged, and the listener below is still registered.
                liveRoom.enterRoom(gameInfo.getUid(), gameInfo.getUserSig(), Integer.valueOf(gameInfo.getAppId()).intValue(), gameInfo.getRoomId(), new RoomEventListener());
            } catch (Throwable theIllegalException) {
                ZLog.debugThrowable("gameLive_initLiveRoomException", theIllegalException);
            }

            // Any previous listener is removed before a new one is added, so repeated calls keep
            // one listener on the room.
            if (roomListener != null) {
                liveRoom.removeMessageListener(roomListener);
            }
            roomListener = new LiveRoomListener();
            liveRoom.addMessageListener(roomListener);
        }
    }

    public GameLiveView getView() {
        return view;
    }

    public boolean isViewInvalid() {
        return getView() == null
                || getView().isViewInvalid();
    }

    /**
     * 退出房间
     */
    private void releaseRoom() {
        if (liveRoom != null) {
            if (roomListener != null) {
                // The field is nulled after removal, so a later startLiveRoom or release does not
                // remove the same listener again.
                liveRoom.removeMessageListener(roomListener);
                roomListener = null;
            }
            liveRoom.quitRoom();
        }

        // The view is reset and playback stopped only while the view is still valid.
        if (!isViewInvalid()) {
            getView().reset();
            getView().stopPlay();
        }
    }

    /**
     * Declares no members of its own; one instance at a time is registered on the room.
     */
    private class LiveRoomListener implements LiveChatRoom.MessageListener {
    }

    /**
     * Receives room events from enterRoom and maps them to view states; the numbers passed to
     * updateViewerCount are defined by the view.
     */
    private class RoomEventListener implements ILiveChatCallback {
        @Override
        public void updateMemberCount(MemberInfo memberInfo) {
            if (memberInfo == null) {
                return;
            }
            getView().showMemberInfo(memberInfo);
        }

        @Override
        public void onEnterResult(int code) {
            ZLog.debug("gameLive_ onEnterRoomResult " + code);
            // Only code 10010 switches the view to state 4; other codes are just logged.
            if (!isViewInvalid() && 10010 == code) {
                getView().updateViewerCount(4);
            }
        }

        @Override
        public void onStreamStop() {
            ZLog.debug("gameLive_ onPlayBegin");
            if (!isViewInvalid()) {
                getView().hideLoading();
                getView().updateViewerCount(3);
            }

        }

        @Override
        public void onStreamStart() {
            ZLog.debug("gameLive_ onPlayLoading");
            if (!isViewInvalid()) {
                getView().updateViewerCount(1);
            }
        }

        @Override
        public void onAnswerEnded() {
            ZLog.debug("gameLive_ onRoomClosed");
            if (!isViewInvalid()) {
                getView().updateViewerCount(4);
            }
        }

        @Override
        public void switchToMixedPlay() {
            if (!isViewInvalid() && gameInfo != null) {
                getView().updateViewerCount(1);
                // Shows a notice built from the stream url for 3000 ms.
                getView().showNotice(gameInfo.getStreamUrl(), 3000L);
            }
        }

        /**
         * Question, result and win events are received but ignored on this page.
         */
        @Override
        public void showQuestionDialog(QuestionInfo question) {

        }

        @Override
        public void showQuestionResult(ResultQuestionInfo result) {

        }

        @Override
        public void onWinResult(WinResultVo winResult) {

        }
    }
}
