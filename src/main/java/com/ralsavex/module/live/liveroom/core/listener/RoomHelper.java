/*
 * Drives entry into and exit from an IM group for a live room, and relays IM events to registered
 * RoomEventListener objects on the main thread. enterRoom builds a TimRequest and runs four
 * handler steps in order through a RoomFlow. Only when the flow succeeds does it register
 * ImManager and install the inner ImEventListener, which turns kicks, expired signatures, forced
 * group exits, destroyed groups and custom messages into listener callbacks. quitRoom cancels any
 * running flow, detaches that listener and leaves the group whose id enterRoom stored. Every
 * listener notification is posted through mainHandler, so listeners are iterated on the main
 * looper.
 */
package com.ralsavex.module.live.liveroom.core.listener;

import android.os.Handler;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.core.im.GroupJoinStep;
import com.ralsavex.module.live.liveroom.core.im.GroupJoinStep2;
import com.ralsavex.module.live.liveroom.core.im.ImHandler;
import com.ralsavex.module.live.liveroom.core.im.ImLoginStep;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.module.live.liveroom.core.im.LoginStep;
import com.ralsavex.module.live.liveroom.core.im.MainHandler;
import com.ralsavex.module.live.liveroom.core.im.QuitCallback;
import com.ralsavex.module.live.liveroom.core.im.RoomFlow;
import com.ralsavex.module.live.liveroom.core.im.TimRequest;
import com.ralsavex.module.live.liveroom.LiveRoomCallbacks.RoomEvent;
import com.ralsavex.module.live.liveroom.log.ClientLog;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;
import com.ralsavex.module.live.liveroom.vo.LiveRoomInfo;
import com.ralsavex.module.live.model.IMDataPackager;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des：直播间帮助类
 * <p> 可以获取到{@link ImManager}管理类的数据，同时接收{@link ImManager}管理类的回调数据，进行处理
 */
public class RoomHelper {

    /**
     * Holds the current entry flow so that a later enterRoom or quitRoom can cancel it before it
     * finishes.
     */
    private RoomFlow roomFlow;
    /**
     * Group id from the last enterRoom call. quitRoom leaves this group, so the id stays null if
     * enterRoom was never called or was given a null param.
     */
    private String tencentRoomId;
    /**
     * Bound to the application's main looper, so each dispatch method below runs listener
     * callbacks on the main thread, whatever thread delivered the IM event.
     */
    private MainHandler mainHandler =
            new MainHandler(new Handler(AppUtils.getApplicationProvider().getApplicationContext().getMainLooper()));
    /**
     * Created on the first addListener call and null until then; every dispatch method skips
     * notification while it is null. A listener added twice is notified twice, and each remove
     * call drops only one occurrence.
     */
    private List<RoomEventListener> listeners;

    protected RoomHelper() {

    }

    public void addListener(RoomEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(RoomEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * A null param is accepted: appId becomes 0 and the room id, signature and uid become null,
     * and the flow still runs with those values.
     */
    public void enterRoom(LiveRoomInfo param) {
        int appId = param == null ? 0 : param.appId;
        String sign = param == null ? null : param.userSig;
        this.tencentRoomId = param == null ? null : param.tencentRoomId;
        String uid = param == null ? null : param.imLoginUid;
        // Posted before login starts, so listeners learn the target room id through
        // onMessageReceived even if the flow later fails.
        notifyRoomEntered(tencentRoomId);
        TimRequest request;

        ImManager imManager = ImManager.getInstance();
        // The manager is unregistered and marked not logged in first, so it stays in that state
        // until onSuccess registers it again for this room.
        imManager.unregister();

        imManager.setTencentRoomId(tencentRoomId);
        imManager.setLoginSuccess(false);

        // Order matters: RoomFlow starts at index 0 and proceeds through this list, so ImLoginStep
        // runs before GroupJoinStep, followed by LoginStep and then GroupJoinStep2.
        ArrayList<ImHandler> fetchers = new ArrayList<>();
        fetchers.add(new ImLoginStep());
        fetchers.add(new GroupJoinStep());
        fetchers.add(new LoginStep());
        fetchers.add(new GroupJoinStep2());
        request = new TimRequest.Builder()
                .appId(appId)
                .groupId(tencentRoomId)
                .uid(uid)
                .userSig(sign)
                .build();
        // Records the step count on the request, which is 4 for the list above.
        request.setRequestCount(fetchers.size());

        // Any flow still running from an earlier enterRoom is cancelled before the field is
        // overwritten, because afterwards no reference to it would remain.
        if (roomFlow != null) {
            roomFlow.cancel();
        }

        roomFlow = new RoomFlow(fetchers, 0, request, new ImHandler.EnterCallback() {
            @Override
            public void onError(int imCode, String sdkMsg, String errInfo) {
                // A failure reaches listeners through onEnterRoomResult with the IM code, unless
                // that code is 10010, which dispatchEvent turns into a room deletion.
                dispatchEvent(new RoomEvent(imCode, errInfo, sdkMsg));
                LiveRoomLog.logTimRequest("liveTimEnterRoomComplete", request, 0, "code=" + imCode + ",sdkMsg=" + sdkMsg);
            }

            @Override
            public void onSuccess() {
                // ImEventListener is registered and installed only here, so IM events are
                // forwarded only after all four steps succeed.
                imManager.register();
                imManager.setLoginSuccess(true);
                LiveRoomLog.logTimRequest("liveTimEnterRoomComplete", request, 1, null);
                ImManager.getInstance().setListener(new ImEventListener());
                // Code 0 signals a successful entry to onEnterRoomResult.
                dispatchEvent(new RoomEvent(0, "直播间加入成功", "直播间加入成功"));
            }
        });
        roomFlow.proceed();
    }

    /**
     * Cancels and drops the flow, then detaches the IM listener so no further events reach this
     * helper's listeners. It then leaves the group stored by enterRoom. The outcome is only
     * logged, with result 1 or 0, and is never reported to listeners.
     */
    public void quitRoom() {
        if (roomFlow != null) {
            roomFlow.cancel();
            roomFlow = null;
        }

        ImManager.getInstance().unregister();
        ImManager.getInstance().setListener(null);

        ZLog.infoFormat("LiveRoomHelper quitRoom! tencentRoomId = %s ", tencentRoomId);
        ImManager.getInstance().quitGroup(this.tencentRoomId, new QuitCallback() {
            @Override
            public void onSuccess() {
                ClientLog.log("liveRoom", "liveTimExitRoomResult", "result", String.valueOf(1));
                ZLog.info("LiveRoomHelper  quitRoom success!");
            }

            @Override
            public void onError(int errorCode, String errInfo, String extra) {
                ZLog.infoFormat("LiveRoomHelper  quitRoom error! errorCode = %s , errInfo = %s", errorCode, errInfo);
                ClientLog.log("liveRoom", "liveTimExitRoomResult", "result", String.valueOf(0), "code", String.valueOf(errorCode), "errInfo", String.valueOf(errInfo));
            }
        });
    }

    /**
     * Bridges IM callbacks to this helper's listeners. Lost sessions and forced exits become error
     * RoomEvents, destroyed groups become room deletions, custom messages are converted and
     * forwarded, and connection changes are only logged.
     */
    private class ImEventListener implements com.ralsavex.module.live.liveroom.core.im.RoomEventListener {
        @Override
        public void onForceOffline() {
            // A kick and an expired signature share code -100009. That code is not 10010, so
            // listeners get both through onEnterRoomResult and can tell them apart only by the
            // message text.
            RoomEvent err = new RoomEvent(-100009,
                    "群组连接已断开", "onForceOffline：被踢下线");
            ZLog.warn("LiveRoomHelper onForceOffline");
            dispatchEvent(err);
        }

        @Override
        public void onUserSigExpired() {
            RoomEvent err = new RoomEvent(-100009,
                    "群组连接已断开", "onUserSigExpired：用户票据过期");
            ZLog.warn("LiveRoomHelper onUserSigExpired");
            dispatchEvent(err);
        }

        @Override
        public void onConnected() {
            ZLog.warn("LiveRoomHelper onConnected");
        }

        @Override
        public void onDisconnected(int code, String desc) {
            ZLog.info("LiveRoomHelper onDisconnected ! code = %s , desc = %s ", Integer.valueOf(code), desc);
        }

        @Override
        public void onQuitGroupEvent() {
            // -100008 marks a forced exit from the group and also goes to onEnterRoomResult.
            RoomEvent err = new RoomEvent(-100008,
                    "异常退出群组", "TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE：接收到退出直播间事件");
            ZLog.warn("LiveRoomHelper onQuitGroupEvent");
            dispatchEvent(err);
        }

        @Override
        public void onCustomMessage(String msgType, String content) {
            ZLog.info("LiveRoomHelper onCustomMessage, msgType = %s , message = %s", msgType, content);
            // Messages with an empty type or body are dropped before conversion.
            if (TextUtils.isEmpty(msgType) || TextUtils.isEmpty(content)) {
                return;
            }
            //根据自定义协议类型进行回调类型转换
            IMDataTypes.fetchData(msgType, content, new DataCallback<IMDataPackager>() {
                @Override
                public void onComplete(IMDataPackager imDataPackager) {
                    // A null package is dropped, so listeners only see messages for which
                    // fetchData produced data.
                    if (imDataPackager != null) {
                        //打通业务转换  -> 回调给业务进行自定义协议数据处理
                        dispatchToListeners(msgType, imDataPackager.getData(), content);
                    }
                }
            });

        }

        @Override
        public void onGroupDestroyedEvent() {
            ZLog.warn("LiveRoomHelper onGroupDestroyedEvent");
            // Group destruction calls onRoomDeleteEvent directly, instead of going through a
            // RoomEvent like the error cases.
            notifyGroupDestroyed();
        }
    }

    /**
     * Listeners receive the type, the converted object and the raw JSON text together. Null
     * entries in the list are skipped here and in every other dispatch method.
     */
    private void dispatchToListeners(final String msgType, final Object customValue, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (RoomEventListener listener : listeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onCustomMessage(msgType, customValue, content);
                    }
                }
            }
        });
    }

    private void notifyGroupDestroyed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (RoomEventListener listener : listeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onRoomDeleteEvent();
                    }
                }
            }
        });

    }

    /**
     * The runnable captures the parameter value, so a later enterRoom that changes the field does
     * not change the id this post reports.
     */
    private void notifyRoomEntered(final String tencentRoomId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (RoomEventListener listener : listeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onMessageReceived(tencentRoomId);
                    }
                }
            }
        });
    }

    //把直播间事件转发给监听者，code为10010时按直播间删除处理
    private void dispatchEvent(final RoomEvent event) {
        // For example, an entry failure with imCode 10010 calls onRoomDeleteEvent on each
        // listener, while code 0 from onSuccess or -100009 from a kick reaches onEnterRoomResult.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 10010 is reported only as a room deletion; onEnterRoomResult is not called for
                // it.
                if (event.code == 10010) {
                    if (listeners != null) {
                        for (RoomEventListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onRoomDeleteEvent();
                        }
                    }
                    return;
                }
                if (listeners != null) {
                    for (RoomEventListener listener : listeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onEnterRoomResult(event);
                    }
                }
            }
        });

    }

    /**
     * 按消息中的type把自定义消息交给当前IM事件监听处理
     *
     * @param msg
     */
    public void sendCustomMessage(String msg) {
        if (AppUtils.getCommonHelper().isEmpty(msg)) {
            ToastUtil.makeText("msg为空", ToastStyle.DANGER).show();
            return;
        }

        // This class installs a listener only in enterRoom's onSuccess and clears it in quitRoom.
        // Outside an entered room it is therefore normally null, and the call stops here with a
        // toast.
        com.ralsavex.module.live.liveroom.core.im.RoomEventListener timEventListener = ImManager.getInstance().getListener();
        if (timEventListener == null) {
            ToastUtil.makeText("timEventListener为空", ToastStyle.DANGER).show();
            return;
        }

        // type stays null when the JSON has no type key. If the installed listener is
        // ImEventListener, it then drops the message because of its empty-type check.
        String type = null;
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("type")) {
                type = json.getString("type");
            }

        } catch (JSONException e) {
            // Invalid JSON is rejected here, so the listener only gets text that parsed as a JSON
            // object.
            e.printStackTrace();
            ToastUtil.makeText("json异常", ToastStyle.DANGER).show();
            return;
        }

        timEventListener.onCustomMessage(type, msg);
    }
}
