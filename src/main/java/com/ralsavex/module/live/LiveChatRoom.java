/*
 * Connects a quiz live stream to its IM group and times quiz messages against the video stream.
 * joinRoom clears the shared ImManager and runs four IM steps through a RoomFlow; on success it
 * installs GroupMessageHandler. Incoming custom messages are routed by type. Questions and results
 * are queued in pending lists and released only when the player's 2012 event carries a stream
 * timestamp close enough to the message timestamp. Win and member messages go out at once. Every
 * ILiveChatCallback call is posted through mainHandler, which exists only after joinRoom, so
 * events before that are dropped.
 */
package com.ralsavex.module.live;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ITXLivePlayListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.interfaces.ILiveChatCallback;
import com.ralsavex.module.live.liveroom.core.im.GroupJoinStep;
import com.ralsavex.module.live.liveroom.core.im.GroupJoinStep2;
import com.ralsavex.module.live.liveroom.core.im.ImHandler;
import com.ralsavex.module.live.liveroom.core.im.ImLoginStep;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.module.live.liveroom.core.im.LoginStep;
import com.ralsavex.module.live.liveroom.core.im.MainHandler;
import com.ralsavex.module.live.liveroom.core.im.QuitCallback;
import com.ralsavex.module.live.liveroom.core.im.RoomEventListener;
import com.ralsavex.module.live.liveroom.core.im.RoomFlow;
import com.ralsavex.module.live.liveroom.core.im.TimRequest;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.module.live.model.IMDataPackager;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.WinResultVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

import java.util.ArrayList;
import java.util.List;

/***
 * 答题直播的 IM 聊天室：进房、发送评论，并按播放流中的时间戳分发题目与答题结果。
 */
public class LiveChatRoom implements ITXLivePlayListener {
    private List<MessageListener> listeners = new ArrayList<>();
    /**
     * Set by the first win message and never reset, so each instance forwards at most one win
     * result, even if that first decode produces nothing.
     */
    private boolean winResultSent = false;
    /**
     * Questions waiting for the stream to reach their timestamp, guarded by questionLock. Entries
     * stay in the list after dispatch; their dispatched flag blocks a repeat and the question id
     * blocks re-queuing.
     */
    private List<PendingItem<QuestionInfo>> pendingQuestions = new ArrayList<>();
    /**
     * Question results waiting for the stream timestamp, guarded by resultLock, with the same
     * keep-and-flag rule as pendingQuestions.
     */
    private List<PendingItem<ResultQuestionInfo>> pendingResults = new ArrayList<>();
    private final Object questionLock = new Object();
    private final Object resultLock = new Object();
    private final Object winLock = new Object();
    
    private final int maxWaitSeconds = 60;
    private String roomId;
    private long lastTimestamp = 0;
    public LiveChatRoom() {
    }

    public interface MessageListener {

    }

    /**
     * Synchronized on this instance. A null listener, or one already in the list, is ignored, so
     * no listener is stored twice.
     */
    public synchronized void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Null until joinRoom runs. postToMain drops every runnable while it is null, so no callback
     * is delivered before entering a room.
     */
    private MainHandler mainHandler;
    private ILiveChatCallback liveCallback;
    public void enterRoom(String uid, String userSig, int sdkAppId, String groupId, ILiveChatCallback liveCallback) {
        joinRoom(uid, userSig, sdkAppId, groupId, liveCallback);
    }

    public void joinRoom(
            String uid,
            String userSig,
            int sdkAppId,
            String groupId,
            ILiveChatCallback liveCallback
    ) {
        // Tears down the previous session on the shared ImManager before the new handler, callback
        // and room id replace the old ones, so a second joinRoom starts from a clean state.
        ImManager.getInstance().destroy();
        mainHandler = new MainHandler(new Handler(AppUtils.getApplicationProvider().getApplicationContext().getMainLooper()));
        this.liveCallback = liveCallback;
        this.roomId = groupId;

        ImManager imManager = ImManager.getInstance();
        imManager.unregister();
        imManager.setTencentRoomId(groupId);
        imManager.setLoginSuccess(false);
        // The four steps go to RoomFlow with start index 0, so ImLoginStep comes first and
        // GroupJoinStep2 last in the list.
        ArrayList<ImHandler> handlers = new ArrayList<>();
        handlers.add(new ImLoginStep());
        handlers.add(new GroupJoinStep());
        handlers.add(new LoginStep());
        handlers.add(new GroupJoinStep2());

        TimRequest request = new TimRequest.Builder()
                .appId(sdkAppId)
                .groupId(groupId)
                .uid(uid)
                .userSig(userSig)
                .build();
        // On success the IM listener is registered and the login flag set before 0 is reported, so
        // messages can already arrive when the caller learns of success. On failure the SDK code
        // is passed on unchanged.
        RoomFlow flow = new RoomFlow(handlers, 0, request, new ImHandler.EnterCallback() {
            @Override
            public void onSuccess() {
                imManager.register();
                imManager.setLoginSuccess(true);
                ImManager.getInstance().setListener(new GroupMessageHandler());
                notifyEnterResult(0);
            }

            @Override
            public void onError(int code, String msg, String strLog) {
                notifyEnterResult(code);
            }
        });
        // The outcome comes back only through the EnterCallback above, never through a return
        // value.
        flow.proceed();
    }

    /**
     * Encodes the comment to a string via the common helper and sends it to the current roomId. An
     * empty encoding ends the call silently, with no SendCallback call at all.
     */
    public void sendComment(CommentVo comment, SendCallback callback) {
        AppUtils.getCommonHelper().encode(comment, new DataCallback<String>() {
            @Override
            public void onComplete(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                ImManager.getInstance().sendGroupMessage(
                        msg,
                        roomId,
                        new QuitCallback() {
                            @Override
                            public void onError(int errCode, String errorMsg, String msg) {
                                // The msg given to callback.onError is this method's third
                                // parameter, which shadows the encoded message. errorMsg only
                                // reaches the log.
                                ZLog.info("liveChat_TIM sendCommont onError, code:%d, err:%s", errCode, errorMsg);
                                if (callback != null) {
                                    callback.onError(errCode, msg);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                ZLog.warn("liveChat_TIM sendCommont onSuccess");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * ImManager is destroyed whether quitting the group succeeds or fails, so the next joinRoom
     * never finds a half-left group.
     */
    public void quitRoom() {
        ZLog.warn("liveChat_TIM quitRoom");

        ImManager.getInstance().quitGroup(roomId,new QuitCallback() {
            @Override
            public void onError(int i, String s, String s1) {
                ImManager.getInstance().destroy();
            }

            @Override
            public void onSuccess() {
                ImManager.getInstance().destroy();
            }
        });
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Loading maps to onStreamStart, begin maps to onStreamStop, and both play end and network
     * disconnect map to switchToMixedPlay. The three warnings are only logged, event 2012 drives
     * quiz timing, and any other code is ignored.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        switch (i) {
            case 2004:
                ZLog.info("liveChat_onPlayEvent PLAY_EVT_PLAY_BEGIN");
                onPlayBegin();
                break;
            case 2006:
                ZLog.info("liveChat_onPlayEvent PLAY_EVT_PLAY_END");
                onPlayEnd();
                break;
            case 2007:
                ZLog.info("liveChat_onPlayEvent PLAY_EVT_PLAY_LOADING");
                onLoading();
                break;
            case 2103:
                ZLog.info("liveChat_onPlayEvent PLAY_WARNING_RECONNECT");
                break;
            case 2105:
                ZLog.info("liveChat_onPlayEvent PLAY_WARNING_VIDEO_PLAY_LAG");
                break;
            case 2104:
                ZLog.info("liveChat_onPlayEvent PLAY_WARNING_RECV_DATA_LAG");
                break;
            case -2301:
                ZLog.info("liveChat_onPlayEvent PLAY_ERR_NET_DISCONNECT");
                onPlayEnd();
                break;
            case 2012:
                // 流中携带的消息，内容为时间戳
                handleTimestamp(bundle);
                break;
        }
    }

    /**
     * Reads the stream message under "EVT_GET_MSG" as a big-endian long and ignores values of zero
     * or less. It then scans both pending lists and releases each undispatched item within the
     * window. Example: stream time 1005000 and question ts 1000000 give diff 5000, so the question
     * is shown. With ts 1012000 the diff is -7000, so it waits for a later timestamp. An array
     * shorter than eight bytes throws in bytesToLong and is only logged.
     */
    private void handleTimestamp(Bundle bundle){
        if (bundle == null) {
            return;
        }
        try {
            byte[] timestampObj = bundle.getByteArray("EVT_GET_MSG");
            if (timestampObj != null) {
                long time = bytesToLong(timestampObj);
                if (time > 0) {
                    // Questions are scanned before results within one timestamp, so a question and
                    // its result released by the same tick are posted to the main thread in that
                    // order.
                    synchronized (questionLock) {
                        for (PendingItem<QuestionInfo> item : pendingQuestions) {
                            if (item != null && !item.dispatched && item.data != null) {
                                long diff = time - item.data.getTs();
                                // 流时间戳在消息时间戳前 1 秒至后 10 秒之间时下发
                                if (diff >= -1000L && diff <= 10000L) {
                                    // The flag is set under the lock before posting, so later
                                    // timestamps still inside the window cannot show the same item
                                    // again.
                                    item.dispatched = true;
                                    dispatchQuestion(item.data);
                                }
                            }
                        }
                    }
                    synchronized (resultLock) {
                        for (PendingItem<ResultQuestionInfo> item : pendingResults) {
                            if (item != null && !item.dispatched && item.data != null) {
                                long diff = time - item.data.getTs();
                                if (diff >= -1000L && diff <= 10000L) {
                                    item.dispatched = true;
                                    dispatchResult(item.data);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            ZLog.warnThrowable("liveChat_onPlayEvent parse timestamp error", t);
        }
    }

    /**
     * Pairs a decoded message with its dispatch flag. The flag is read and written only while
     * holding the lock of the list that holds the item.
     */
    private class PendingItem<T> {
        T data;
        boolean dispatched = false;
        public PendingItem(T data) {
            this.data = data;
        }
    }

    /**
     * byte[] 转换为 long
     *
     * @param bytes 字节数组
     * @return long 值
     */
    public static long bytesToLong(byte[] bytes) {
        // Builds the value most-significant byte first from exactly the first eight bytes; any
        // later bytes are ignored. Masking with 0xFF keeps a negative byte from sign-extending
        // over the bits already shifted in. Example: 00 00 00 00 00 00 01 02 gives 258.
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result <<= 8;
            result |= (bytes[i] & 0xFF);
        }
        return result;
    }

     private void onLoading() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onStreamStart();
                }
            }
        });
    }

    private void onPlayBegin() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onStreamStop();
                }
            }
        });
    }

    private void onPlayEnd() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.switchToMixedPlay();
                }
            }
        });
    }

    private void dispatchMember(MemberInfo member) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.updateMemberCount(member);
                }
            }
        });
    }

    private void dispatchQuestion(QuestionInfo question) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.showQuestionDialog(question);
                }
            }
        });
    }

    private void dispatchResult(ResultQuestionInfo result) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.showQuestionResult(result);
                }
            }
        });
    }

    private void dispatchWin(WinResultVo win) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onWinResult(win);
                }
            }
        });
    }

    private void onGroupDestroyed() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onAnswerEnded();
                }
            }
        });
    }

    private void notifyEnterResult(int i) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (liveCallback != null) {
                    liveCallback.onEnterResult(i);
                }
            }
        });
    }

    /**
     * Drops the runnable when no room has been joined yet, and otherwise queues it on the main
     * looper.
     */
    private void postToMain(Runnable runnable) {
        if (mainHandler != null && runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Only group destruction and custom messages lead to any action; the connection, offline,
     * signature and quit events are received and ignored.
     */
    private class GroupMessageHandler implements RoomEventListener {

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int code, String reason) {

        }

        @Override
        public void onForceOffline() {

        }

        @Override
        public void onUserSigExpired() {

        }

        @Override
        public void onGroupDestroyedEvent() {
            // Group destruction is reported to the UI as the end of answering.
            onGroupDestroyed();
        }

        @Override
        public void onQuitGroupEvent() {
        }

        /**
         * Type "1" is a question, "2" a result, "4" a win and "5" a member update; any other type
         * is ignored. Parse errors are caught here and only logged, so one bad message does not
         * stop later ones.
         */
        @Override
        public void onCustomMessage(String usrType, String msg) {
            if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(usrType)) {
                ZLog.info("liveChat_received custom message, but message is empty");
                return;
            }

            //这里的数据格式为IMDataPackage类型, 解析时要将data 单独解析成对了得类型即可
            try {
                //判断消息的类型
                switch (usrType) {
                    case "1":
                        handleQuestionMessage(msg);
                        break;
                    case "2":
                        handleResultMessage(msg);
                        break;
                    case "4":
                        handleWinMessage(msg);
                        break;
                    case "5":
                        handleMemberMessage(msg);
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                ZLog.warnThrowable("liveChat_received custom message, parse error", t);
            }
        }

    }

    /**
     * Decodes into IMDataPackager<QuestionInfo>; the TypeToken keeps the generic argument for the
     * helper. A question whose id matches any queued item is dropped, even if that item was
     * already shown, so each question id is queued once per instance.
     */
    private void handleQuestionMessage(String msg) {
        //处理问题
        AppUtils.getCommonHelper().decode(msg,
                new TypeToken<IMDataPackager<QuestionInfo>>() {
                }.getType(),
                new DataCallback<IMDataPackager<QuestionInfo>>() {
                    @Override
                    public void onComplete(IMDataPackager<QuestionInfo> questionInfoIMDataPackager) {
                        if (questionInfoIMDataPackager == null || questionInfoIMDataPackager.getData() == null) {
                            return;
                        }
                        // The duplicate check and the add share questionLock with handleTimestamp,
                        // so a timestamp scan never sees the list while it is being changed.
                        synchronized (questionLock) {
                            for (PendingItem<QuestionInfo> item : pendingQuestions) {
                                if (item == null) {
                                    continue;
                                }
                                if (item.data == null) {
                                    continue;
                                }
                                if (AppUtils.getCommonHelper().isEqual(item.data.getQuestionId(), questionInfoIMDataPackager.getData().getQuestionId())) {
                                    return;
                                }
                            }
                            pendingQuestions.add(new PendingItem<>(questionInfoIMDataPackager.getData()));
                        }
                    }
                }
        );
    }

    /**
     * Same decode-and-dedupe path as questions, keyed by question id against pendingResults under
     * resultLock; a package without data is ignored.
     */
    private void handleResultMessage(String msg) {
        //处理结果
        AppUtils.getCommonHelper().decode(msg,
                new TypeToken<IMDataPackager<ResultQuestionInfo>>() {
                }.getType(),
                new DataCallback<IMDataPackager<ResultQuestionInfo>>() {
                    @Override
                    public void onComplete(IMDataPackager<ResultQuestionInfo> resultQuestionInfoIMDataPackager) {
                        if (resultQuestionInfoIMDataPackager != null && resultQuestionInfoIMDataPackager.getData() != null) {
                            synchronized (resultLock) {
                                for (PendingItem<ResultQuestionInfo> item : pendingResults) {
                                    if (item == null) {
                                        continue;
                                    }
                                    if (item.data == null) {
                                        continue;
                                    }
                                    if (AppUtils.getCommonHelper().isEqual(item.data.getQuestionId(), resultQuestionInfoIMDataPackager.getData().getQuestionId())) {
                                        return;
                                    }
                                }
                                pendingResults.add(new PendingItem<>(resultQuestionInfoIMDataPackager.getData()));
                            }
                        }
                    }
                }

        );

    }

    /**
     * Win results skip the timestamp queue and go to the UI as soon as they are decoded.
     */
    private void handleWinMessage(String msg) {
        //处理中奖结果
        if (winResultSent) {
            return;
        }
        // The flag is set before decoding, so a second win message that arrives during decoding is
        // already turned away.
        winResultSent = true;
        AppUtils.getCommonHelper().decode(msg,
                new TypeToken<IMDataPackager<WinResultVo>>() {
                }.getType(),
                new DataCallback<IMDataPackager<WinResultVo>>() {
                    @Override
                    public void onComplete(IMDataPackager<WinResultVo> winResultDataIMDataPackager) {
                        if (winResultDataIMDataPackager != null) {
                            dispatchWin(winResultDataIMDataPackager.getData());
                        }
                    }
                }
        );

    }

    /**
     * Member updates are not queued or deduplicated; each decoded package is forwarded at once to
     * updateMemberCount.
     */
    private void handleMemberMessage(String msg) {
        //处理成员信息
        AppUtils.getCommonHelper().decode(msg,
                new TypeToken<IMDataPackager<MemberInfo>>() {
                }.getType(),
                new DataCallback<IMDataPackager<MemberInfo>>() {
                    @Override
                    public void onComplete(IMDataPackager<MemberInfo> winResultDataIMDataPackager) {
                        if (winResultDataIMDataPackager != null) {
                            dispatchMember(winResultDataIMDataPackager.getData());
                        }
                    }
                }
        );

    }

    /**
     * Reports the outcome of sendComment. It is called on whichever thread the IM layer uses for
     * QuitCallback, not through mainHandler.
     */
    public interface SendCallback {
        void onSuccess();

        void onError(int errCode, String msg);
    }
}
