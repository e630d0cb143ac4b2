/*
 * Drives a live quiz room screen. It gets room data either from the constructor or from a POST
 * room-info request, joins the chat room with that data, and turns chat-room events into dialogs
 * and view calls: questions, answer results, win results, member counts and stream changes. Room
 * data flows through dealRoomInfo into the question logic, the chat room and the view. The view is
 * shown only after the room data has arrived and the presenter state has reached VIEWCREATED,
 * whichever comes last. The shared roomInfo carries the canAnswer flag, which results, wins and
 * the end of answering update and which steers late, exit and win handling; leaving the view quits
 * the chat room and rebuilding it rejoins.
 */
package com.ralsavex.module.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.rtmp.TXLivePlayer;
import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.config.LiveConfig2;
import com.ralsavex.module.live.request.ConfirmWinRequest;
import com.ralsavex.module.live.request.RoomInfoRequest;
import com.ralsavex.module.live.request.ShareInfoRequest;
import com.ralsavex.module.live.interfaces.BaseLivePresenter;
import com.ralsavex.module.live.interfaces.ILiveChatCallback;
import com.ralsavex.module.live.interfaces.ILiveRoomView;
import com.ralsavex.module.live.interfaces.IPresenter;
import com.ralsavex.module.live.interfaces.IQuestionLogic;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.module.live.model.MountaintopVo;
import com.ralsavex.module.live.model.QuestionDialogInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.QuestionResultDialogVo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.module.live.model.ShareInfoVo;
import com.ralsavex.module.live.model.WinResultVo;
import com.ralsavex.module.live.model.Winner;
import com.ralsavex.module.live.question.QuestionLogicImpl;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ReqMethod;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间公用control层
 */
public class LiveRoomPresenter extends BaseLivePresenter implements ILiveChatCallback {
    // 房间号
    private final String roomID;
    // 上下文界面对象
    private final ILiveRoomView liveView;

    // im房间管理器
    private LiveChatRoom imManager;
    // 网络请求句柄
    private Binder2 cancellable;
    // 房间信息==服务端返回的房间实体
    private RoomInfo roomInfo;
    // 本地的直播配置
    private LiveConfig2 liveConfig;
    // 分享信息
    private ShareInfoVo shareInfo;

    /**
     * Question flow helper created in the constructor. It receives each applied room info, tracks
     * shown questions and results, reports the alive type for a result, supplies the token sent
     * with the win confirmation, and is destroyed in onDestroy.
     */
    private IQuestionLogic questionLogic;

    // 房间信息是否已经被读取
    private boolean roomInfoLoaded = false;
    // view是否已经显示
    private boolean viewShown;
    // 分享信息请求fetch中
    private boolean shareInfoLoading = false;
    // im房间是否因view销毁而退出
    private boolean imQuitOnDestroyView = false;

    /**
     * The chat room and the question logic are created here and live as long as the presenter. The
     * cancellable handle is passed to each network request this class sends.
     */
    public LiveRoomPresenter(RoomInfo roomInfo, String roomId, ILiveRoomView liveView, Binder2 cancellable) {
        roomID = roomId;
        this.roomInfo = roomInfo;
        this.liveView = liveView;
        this.cancellable = cancellable;
        imManager = new LiveChatRoom();
        // The flag starts true when no room info is passed, so requestRoomInfo goes to the
        // network. It starts false when room info is passed, so the first requestRoomInfo applies
        // that object instead of sending a request.
        roomInfoLoaded = roomInfo == null;
        questionLogic = new QuestionLogicImpl();
    }

    @Override
    public LiveChatRoom getImManager() {
        return imManager;
    }

    @Override
    public void onCreate() {
        // Without a room id, no room info is requested or applied here and the page view is not
        // logged.
        if (roomID == null) {
            ZLog.debugFormat("liveChat_noRoomIdOnCreate:%s", roomID);
            return;
        }
        requestRoomInfo();
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "PAGE");
    }

    /**
     * A null result leaves any earlier share info in place.
     */
    private void saveShareInfo(ShareInfoVo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        this.shareInfo = shareInfo;
    }

    /**
     * Only one share request runs at a time: a call made while one is loading, or before room info
     * exists, returns without invoking callback. The loading flag is cleared on success, fail and
     * error so a later call can retry. The callback is notified only on success; failures just
     * show a toast.
     */
    private void fetchShareInfo(final IReqWithEntityCaller<ShareInfoVo> callback) {
        if (roomInfo == null || shareInfoLoading) {
            return;
        }
        shareInfoLoading = true;
        RequestBuilder.create()
                .createHandler(ShareInfoRequest.class)
                .send(cancellable, new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(Object o, ReqInfo reqInfo) {
                        handleSuccess((ShareInfoVo) o, reqInfo);
                    }

                    public void handleSuccess(ShareInfoVo netData, ReqInfo reqInfo) {
                        ZLog.debugFormat("liveChat_获取分享信息成功:%s", netData);
                        saveShareInfo(netData);
                        shareInfoLoading = false;
                        if (callback != null) {
                            callback.onSuccess(netData, reqInfo);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        // A missing response falls back to a generic failure text.
                        String message = responseInfo == null ? "请求失败" : responseInfo.getMessage();
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), message, ToastStyle.ALERT).show();
                        shareInfoLoading = false;
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "网络请求异常", ToastStyle.ALERT).show();
                        shareInfoLoading = false;
                    }
                });
    }

    /**
     * Called from onCreate. When room info came from the constructor and has not been used, it is
     * applied directly and the flag is set, so no request is sent. Otherwise the room is fetched
     * by id with a POST and applied on success.
     */
    private void requestRoomInfo() {
        if (!roomInfoLoaded) {
            if (roomInfo != null) {
                ZLog.debugFormat("liveChat_get data from pre page:%s", roomInfo);
                dealRoomInfo(roomInfo);
                roomInfoLoaded = true;
                return;
            }
        }
        RequestBuilder.create()
                .setMethod(ReqMethod.POST)
                .createHandler(RoomInfoRequest.class)
                .setRoomId(roomID)
                .sendWithType(cancellable, new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(Object o, ReqInfo reqInfo) {
                        handleSuccess((RoomInfo) o, reqInfo);
                    }

                    public void handleSuccess(RoomInfo roomInfo, ReqInfo reqInfo) {
                        ZLog.debugFormat("liveChat_InitLiveRequest_success:%s", roomInfo);
                        dealRoomInfo(roomInfo);
                    }

                    // Fail and error only log and toast, so the chat room is not joined and the
                    // view not shown until some later room info is applied.
                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.debugFormat("liveChat_InitLiveRequest_fail:%s", responseInfo);
                        String message = responseInfo == null ? "请求失败" : responseInfo.getMessage();
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), message, ToastStyle.ALERT).show();
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.printDebugFormat("liveChat_InitLiveRequest_error:%s", reqError);
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "网络请求异常", ToastStyle.ALERT).show();
                    }
                });
    }

    /**
     * Central step after room info arrives: store it, hand it to the question logic and cancel any
     * answer tied to its activity token, join the chat room, then try to show the view. With no
     * view the whole step is skipped, so roomInfo is not replaced.
     */
    private void dealRoomInfo(RoomInfo roomInfo) {
        if (liveView == null) {
            ZLog.debug("liveChat_dealRoomInfo but view is null");
            return;
        }
        this.roomInfo = roomInfo;
        questionLogic.setRoomInfo(roomInfo);
        questionLogic.cancelAnswer(roomInfo.getActivitytoken());
        initIM(roomInfo);
        showRoomView(roomInfo);
    }

    /**
     * Shown only when room info exists and the user can no longer answer. Button position 1001
     * opens the share flow; any other position does nothing here.
     */
    private void showLatePopup(RoomInfo roomInfo) {
        if (roomInfo != null && !roomInfo.canAnswer()) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "LATEPOP");
            showLaterDialog(new DialogBuilder()
                    .setTitle("你来迟了")
                    .setContent("游戏已经开始，你错过了答题时间，无法参与本场的答题，但可以围观和发弹幕")
                    .setButtons(new String[]{"邀请好友得复活币", "继续观看"}), new DialogCallback() {
                @Override
                public void callback(DialogResult dialogResult) {
                    switch (dialogResult.getPosition()) {
                        case 1001:
                            //邀请好友
                            LiveRoomPresenter.this.showShareDialog();
                            break;
                        default:
                    }
                }
            });
        }
    }

    /**
     * Shows the room at most once per view. It needs a view not yet shown, a presenter state of at
     * least VIEWCREATED, a view and room info. Both dealRoomInfo and onViewCreated call it, so
     * whichever of room data and view creation comes last triggers the display. viewShown takes
     * the view's isRoomValid answer, so a false answer lets a later call try again.
     */
    private void showRoomView(RoomInfo roomInfo) {
        if (this.viewShown) {
            ZLog.debug("liveChat_show room but view has show");
            return;
        }
        if (getState().ordinal() < IPresenter.State.VIEWCREATED.ordinal()) {
            ZLog.debug("liveChat_show room but view is not created");
            return;
        }
        ZLog.debug("liveChat_show room view is created");
        if (liveView == null) {
            ZLog.debug("liveChat_dealRoomInfo but view is null");
            return;
        }
        if (roomInfo == null) {
            ZLog.debug("liveChat_dealRoomInfo but roomInfo is null");
            return;
        }
        this.viewShown = liveView.isRoomValid(roomInfo);
    }

    /**
     * Joins the chat room with the uid, user signature, app id and room id from room info, and
     * registers this presenter as the chat callback that receives the events handled below.
     */
    private void initIM(RoomInfo roomInfo) {
        if (roomInfo == null) {
            ZLog.debug("liveChat_initIM but roomInfo is null");
            return;
        }
        // Any throwable raised while building the arguments or joining is caught and only logged,
        // which leaves the chat room unjoined with no retry.
        try {
            imManager.joinRoom(roomInfo.getUid(), roomInfo.getUserSig(),
                    Integer.valueOf(roomInfo.getAppId()), roomInfo.getRoomID(), this);
        } catch (Throwable exception) {
            ZLog.debug("liveChat_initIM but find exp");
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        if (imQuitOnDestroyView) {
            imQuitOnDestroyView = false;
            initIM(roomInfo);
        }
        showRoomView(roomInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (imManager != null) {
            imManager.quitRoom();
            imQuitOnDestroyView = true;
        }
        super.onDestroyView();
        viewShown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (questionLogic != null) {
            questionLogic.destroy();
        }
    }

    @Override
    public void updateMemberCount(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        if (roomInfo != null) {
            roomInfo.setRoomPeopleNumbers(memberInfo.getNumbers());
        }
        if (liveView != null) {
            liveView.showError(memberInfo.getNumbers());
        }
    }

    @Override
    public void showQuestionDialog(QuestionInfo questionInfo) {
        if (questionInfo == null || questionLogic == null) {
            return;
        }
        questionInfo.setRoomInfo(roomInfo);
        questionLogic.showQuestion(questionInfo);
        final QuestionDialogInfo questionDialogInfo = new QuestionDialogInfo();
        questionDialogInfo.setQuestionInfo(questionInfo);
        questionDialogInfo.setQuestionLogic(questionLogic);
        if (liveView != null) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "WRITEPOP");
            // Back press may close this dialog only when there is no room info or the user can no
            // longer answer. Outside touches do not close it.
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLiveQuestionDialog")
                    .setLayoutParams(new DialogConfig()
                            .setSlideAnimation(true)
                            .setCancelableOnBack(roomInfo == null || !roomInfo.canAnswer())
                            .setOutsideCancelable(false)
                            .setPosition(3))
                    .setDataRequest(new DialogBuilder().setData(questionDialogInfo))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                        }
                    }));
        }
    }

    @Override
    public void showQuestionResult(ResultQuestionInfo resultQuestionInfo) {
        resultQuestionInfo.setRoomInfo(roomInfo);
        IQuestionLogic.AnswerAliveType aliveType = IQuestionLogic.AnswerAliveType.OUT;
        if (questionLogic != null) {
            questionLogic.showResult(resultQuestionInfo);
            aliveType = questionLogic.getAliveType(resultQuestionInfo);
        }
        // ALIVE and ALIVE_USE_CARD keep the user answering, and ALIVE_USE_CARD also refreshes the
        // room view through onAliveCardUsed. Any other type, such as OUT, turns canAnswer off.
        // Both branches need room info.
        if (roomInfo != null && (aliveType == IQuestionLogic.AnswerAliveType.ALIVE_USE_CARD || aliveType == IQuestionLogic.AnswerAliveType.ALIVE)) {
            if (aliveType == IQuestionLogic.AnswerAliveType.ALIVE_USE_CARD) {
                onAliveCardUsed();
            }
            roomInfo.canAnswer(true);
        } else {
            if (roomInfo != null) {
                roomInfo.canAnswer(false);
            }
        }
        final QuestionResultDialogVo questionResultDialogVo = new QuestionResultDialogVo();
        questionResultDialogVo.setQuestionInfo(resultQuestionInfo);
        questionResultDialogVo.setQuestionLogic(questionLogic);
        if (liveView != null) {
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLiveQuestionResultDialog")
                    .setLayoutParams(new DialogConfig().setSlideAnimation(true).setPosition(3))
                    .setDataRequest(new DialogBuilder().setData(questionResultDialogVo))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                            // Result position 1 opens the share flow.
                            if (result != null && result.getPosition() == 1) {
                                LiveRoomPresenter.this.showShareDialog();
                            }
                        }
                    }));
        }
    }

    private void onAliveCardUsed() {
        if (liveView != null) {
            liveView.onRoomUpdated(roomInfo);
        }
    }

    @Override
    public void onWinResult(final WinResultVo winResult) {
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "WINPOP");
        if (roomInfo == null || !roomInfo.canAnswer()) {
            showOtherWinnerDialog(winResult);
        } else {
            sendWinConfirm(winResult);
        }
        // Answering is closed after every win result. This runs after sendWinConfirm has already
        // built and sent its request, so the confirmation is unaffected.
        if (roomInfo != null) {
            roomInfo.canAnswer(false);
        }
    }

    private void showOtherWinnerDialog(WinResultVo winResult) {
        if (liveView != null) {
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLiveWinnerOtherDialog")
                    .setLayoutParams(new DialogConfig().setSlideAnimation(true).setPosition(3))
                    .setDataRequest(new DialogBuilder().setData(winResult))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                        }
                    }));
        }
    }

    /**
     * Sends the room id and the question logic token. Only a reply with isWin true shows the
     * self-winner dialog. A non-win reply, a failure or an error shows the other-winners dialog,
     * and the last two also show a toast pointing to the bonus page.
     */
    private void sendWinConfirm(final WinResultVo winResult) {
        if (roomInfo == null) {
            return;
        }
        ZLog.debugFormat("liveChat sendConfirm:%s", winResult);
        ConfirmWinRequest request = RequestBuilder.create().createHandler(ConfirmWinRequest.class)
                .setRoomId(roomInfo.getRoomID());
        String token = "";
        if (questionLogic != null) {
            token = questionLogic.getToken();
        }
        request.setActivityToken(token).send(cancellable, new IReqWithEntityCaller() {
            @Override
            public void onSuccess(Object o, ReqInfo reqInfo) {
                handleSuccess((MountaintopVo) o, reqInfo);
            }

            public void handleSuccess(MountaintopVo netData, ReqInfo reqInfo) {
                if (netData != null && netData.isWin()) {
                    showSelfWinnerDialog(winResult);
                } else {
                    showOtherWinnerDialog(winResult);
                }
            }

            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                showOtherWinnerDialog(winResult);
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "总奖金数请在“我的奖金”页面查看", ToastStyle.ALERT).show();
            }

            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {
                showOtherWinnerDialog(winResult);
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "总奖金数请在“我的奖金”页面查看", ToastStyle.ALERT).show();
            }
        });
    }

    /**
     * Needs a non-empty winner list with a non-null first entry, or no dialog appears. The dialog
     * data is a new WinResultVo that copies the texts and holds one winner: the first server
     * winner's money with the nickname and portrait from UserInfoProvider. For example, winners [A
     * with money m, B] give one entry with money m and the provider's name.
     */
    private void showSelfWinnerDialog(WinResultVo winResult) {
        if (winResult == null || winResult.getWinners() == null || winResult.getWinners().size() == 0 || winResult.getWinners().get(0) == null) {
            return;
        }
        WinResultVo winResultVo = new WinResultVo();
        winResultVo.setTitle(winResult.getTitle());
        winResultVo.setDesc(winResult.getDesc());
        winResultVo.setNewsTip(winResult.getNewsTip());
        winResultVo.setResultTip(winResult.getResultTip());
        List<Winner> winners = new ArrayList<Winner>();
        Winner winner = new Winner();
        winner.setMoney(winResult.getWinners().get(0).getMoney());
        winner.setName(UserInfoProvider.getInstance().getNickName());
        winner.setPic(UserInfoProvider.getInstance().getPortrait());
        winners.add(winner);
        winResultVo.setWinners(winners);

        if (liveView != null) {
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLiveIWinnerDialog")
                    .setLayoutParams(new DialogConfig().setSlideAnimation(true).setPosition(3))
                    .setDataRequest(new DialogBuilder().setData(winResultVo))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                            if (result != null && result.getPosition() == 1) {
                                LiveRoomPresenter.this.showShareDialog();
                            }
                        }
                    }));
        }
    }

    @Override
    public void onAnswerEnded() {
        if (liveView != null) {
            liveView.showRetry();
        }
        if (roomInfo != null) {
            roomInfo.canAnswer(false);
        }
    }

    @Override
    public void onEnterResult(int result) {
        if (result == 0) {
            showLatePopup(roomInfo);
            return;
        }
        if (liveView != null) {
            String content = "进入活动失败";
            if (result == 10_010) {
                content = "活动已结束";
            }
            liveView.createDialog(DialogManager.create()
                    .setDialogType("titleContentLeftAndRightTwoBtnType")
                    .setDataRequest(new DialogBuilder().setContent(content).setButtons(new String[]{"确定"}))
                    .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setSlideAnimation(true).setCancelableOnBack(false).setPosition(0))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            LiveRoomPresenter.this.finish();
                        }
                    }));
        }
    }

    @Override
    public void onStreamStart() {
        if (liveView != null) {
            liveView.showLoading();
        }
    }

    @Override
    public void onStreamStop() {
        if (liveView != null) {
            liveView.hideLoading();
        }
    }

    @Override
    public void switchToMixedPlay() {
        if (roomInfo == null
                || TextUtils.isEmpty(roomInfo.getMixedPlayURL())
                || checkPlayUrl(roomInfo.getMixedPlayURL()) == -1)
            return;
        if (liveView != null) {
            liveView.showLoading();
            liveView.showToast(roomInfo.getMixedPlayURL());
        }
    }

    @Override
    public boolean handleExitRequest() {
        if (roomInfo == null || !roomInfo.canAnswer()) {
            return false;
        }
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "OUTPOP");
        showExitDialog(new DialogBuilder()
                        .setTitle("退出直播？")
                        .setContent("直播答题活动正在进行中，退出将会错过答题")
                        .setButtons(new String[]{"确认退出", "继续观看"}),
                new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        switch (result.getPosition()) {
                            case 1001:
                                LiveRoomPresenter.this.finish();
                                break;
                            default:
                        }
                    }
                });
        return true;
    }

    private void finish() {
        if (liveView != null) {
            liveView.finish();
        }
    }
    //region DialogManager

    private void showExitDialog(DialogBuilder dialogBuilder, DialogCallback callback) {
        if (liveView != null) {
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLiveExitLiveAlertDialog")
                    .setDataRequest(dialogBuilder)
                    .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true).setCancelableOnBack(true).setPosition(0))
                    .setCallbackHandler(callback));
        }
    }

    /**
     * Unlike the exit dialog, which closes on outside touch or back, this one ignores outside
     * touches and closes only on back.
     */
    private void showLaterDialog(DialogBuilder dialogBuilder, DialogCallback callback) {
        if (liveView != null) {
            liveView.createDialog(DialogManager.create()
                    .setDialogType("moduleLaterAlertDialog")
                    .setDataRequest(dialogBuilder)
                    .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setSlideAnimation(true).setCancelableOnBack(true).setPosition(0))
                    .setCallbackHandler(callback));
        }
    }
    //endregion

    @Override
    public LiveConfig2 getLiveConfig() {
        // Created on first use and kept for later calls.
        if (liveConfig == null) {
            liveConfig = LiveConfig2.create(true);
        }
        return liveConfig;
    }

    @Override
    public void bindPlayer(TXLivePlayer player) {
        if (player == null) {
            return;
        }
        player.setPlayListener(imManager);
    }

    @Override
    public void showShareDialog() {
        if (roomInfo != null && shareInfo != null) {
            openShareDialog();
            return;
        }
        fetchShareInfo(new IReqWithEntityCaller() {
            @Override
            public void onSuccess(Object o, ReqInfo reqInfo) {
                handleSuccess((ShareInfoVo) o, reqInfo);
            }

            public void handleSuccess(ShareInfoVo shareInfoVo, ReqInfo reqInfo) {
                openShareDialog();
            }

            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {

            }

            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {

            }
        });
    }

    private void openShareDialog() {
        // Builds the share bundle from the cached share info and routes it to the
        // apiBradgeCommonShare action of the ApiBradge controller in the main module. A result
        // code of 0 shows a success toast and logs the share.
        if (shareInfo == null) {
            return;
        }
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "SHAREPOP");
        Bundle bundle = new Bundle();
        bundle.putString("apiBradgeCommonShareTitle", shareInfo.getTitle());
        bundle.putString("apiBradgeCommonShareContent", shareInfo.getContent());
        bundle.putString("apiBradgeCommonShareUrl", shareInfo.getUrl());
        bundle.putString("apiBradgeCommonShareImageUrl", shareInfo.getThumbnail());
        bundle.putString("apiBradgeCommonShareDialogTitle", AppUtils.getApplicationProvider().getString(LiveResources.string.live_chat_share_dialog_title));
        ApiRouter.getInstance().createBus().setModule("main").setController("ApiBradge").setAction("apiBradgeCommonShare").build().setParams(bundle).send(new ApiCallback2(Integer.class) {
            @Override
            public void onResult(int i, Object temp) {
                handleResult(i, (Integer) temp);
            }

            public void handleResult(int requestCode, Integer resultCode) {
                if (resultCode == 0) {
                    ToastUtil.makeText("分享成功", ToastStyle.SUCCESS).show();
                    ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "SHARESUCCESD");
                }
            }
        });
    }
}
