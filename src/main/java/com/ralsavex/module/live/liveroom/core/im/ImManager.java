/*
 * Singleton that wraps the Tencent IM SDK for a live room: it attaches message, connection and
 * user-status adapters to the SDK, quits groups, sends group text messages and logs out. SDK calls
 * and the events forwarded to the registered RoomEventListener are posted to the main looper
 * through MainHandler. Quitting and sending fail at once with code -1 unless setLoginSuccess(true)
 * was called first. destroy detaches the adapters, posts a logout and clears the singleton, so the
 * next getInstance builds a fresh manager.
 */
package com.ralsavex.module.live.liveroom.core.im;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.core.im.listener.ConnListenerAdapter;
import com.ralsavex.module.live.liveroom.core.im.listener.MessageDispatcher;
import com.ralsavex.module.live.liveroom.core.im.listener.UserStatusAdapter;
import com.ralsavex.util.impl.AppUtils;

/**
 * 该类所有的数据处理会回到主线程发起
 */
public class ImManager implements RoomEventListener {

    // 腾讯云房间id，退群时清空
    private String tencentRoomId;
    /**
     * Gates quitGroup and message sending. It is set only through setLoginSuccess and is not
     * reset by logout or destroy.
     */
    private boolean loginSuccess = false;
    /**
     * Receives forwarded SDK events on the main thread; while null, events are dropped.
     */
    private RoomEventListener listener;
    /**
     * Posts work to the main looper; destroy sets it to null, so no posting method may run on an
     * instance after destroy.
     */
    private MainHandler handlerPoster;
    /**
     * The three adapters are each given this manager and are attached to the SDK only by register.
     */
    private MessageDispatcher messageListener;
    private ConnListenerAdapter connectionListener;
    private UserStatusAdapter userStatusListener;

    /**
     * The handler is bound to the application's main looper, so posted SDK calls and forwarded
     * events run on the main thread whatever thread calls in.
     */
    private ImManager() {
        handlerPoster = new MainHandler(new Handler(AppUtils.getApplicationProvider().getApplicationContext().getMainLooper()));
        messageListener = new MessageDispatcher(this);
        connectionListener = new ConnListenerAdapter(this);
        userStatusListener = new UserStatusAdapter(this);
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built manager.
     */
    private static volatile ImManager instance;

    /**
     * Also cleared by quitGroup before its login check, so the id is null after any quit attempt.
     */
    public void setTencentRoomId(String tencentRoomId) {
        this.tencentRoomId = tencentRoomId;
    }

    public String getTencentRoomId() {
        return tencentRoomId;
    }

    /**
     * Callers must pass true after a successful SDK login; until then quitGroup and
     * sendGroupMessage fail at once with code -1.
     */
    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    /**
     * After destroy clears instance, the next call creates a new manager with new adapters and a
     * new main-thread handler.
     */
    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run after the SDK has a user config; if getUserConfig returns null, only the message
     * listener is attached and connection and user-status events are not received.
     */
    public void register() {
        // 设置消息监听器，用于监听新消息
        TIMManager.getInstance().addMessageListener(messageListener);
        TIMUserConfig userConfig = TIMManager.getInstance().getUserConfig();
        if (userConfig != null) {
            userConfig.setConnectionListener(connectionListener);
            userConfig.setUserStatusListener(userStatusListener);
        }

    }

    /**
     * Mirrors register; the connection and user-status listeners are removed by setting null on
     * the current user config.
     */
    public void unregister() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMUserConfig userConfig = TIMManager.getInstance().getUserConfig();
        if (userConfig != null) {
            userConfig.setConnectionListener(null);
            userConfig.setUserStatusListener(null);
        }
    }

    public void setListener(RoomEventListener listener) {
        this.listener = listener;
    }

    public RoomEventListener getListener() {
        return listener;
    }

    /**
     * Order matters: unregister and logout run first because logout enqueues its work through
     * handlerPoster, which is nulled afterwards. Only the connection adapter has a release step.
     */
    public void destroy() {
        unregister();
        logout();
        if (connectionListener != null) {
            connectionListener.release();
            connectionListener = null;
        }
        if (userStatusListener != null) {
            userStatusListener = null;
        }
        if (messageListener != null) {
            messageListener = null;
        }
        handlerPoster = null;

        instance = null;
    }

    /**
     * The SDK logout runs on the main thread and its result is only logged; loginSuccess and
     * tencentRoomId are left unchanged.
     */
    public void logout() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        ZLog.debugFormat("TIMMessageMgr logout error , code = %s, errMsg = %s", i, s);
                    }

                    @Override
                    public void onSuccess() {
                        ZLog.debug("TIMMessageMgr logout onSuccess");
                    }
                });
            }
        });
    }

    // 退出腾讯云的群
    public void quitGroup(String groupId, QuitCallback quitCallback) {
        // The room id is cleared before the login check, so a rejected quit still forgets it.
        tencentRoomId = null;
        // Without a recorded login the callback gets code -1 synchronously on the caller's thread
        // and nothing is posted.
        if (!loginSuccess) {
            if (quitCallback != null) {
                quitCallback.onError(-1, "直播间登陆异常", "直播间登陆异常");
            }
            ZLog.debugFormat("TIMMessageMgr quitGroup failed ! mLoginSuccess = %s", loginSuccess);
            return;
        }
        // 切到主线程调用
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                TIMGroupManager.getInstance().quitGroup(groupId,
                        new TIMCallBack() {
                            @Override
                            public void onSuccess() {
                                ZLog.debugFormat("TIMMessageMgr quitGroup success ! groupId = %s", groupId);
                                if (quitCallback != null) {
                                    quitCallback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Code 10010 is routed to onSuccess, so an already dissolved group
                                // counts as a completed quit for the caller.
                                if (i == 10010) {
                                    // 已经解散
                                    ZLog.debugFormat("TIMMessageMgr quitGroup failed ! groupId = %s 已经解散了", groupId);
                                    onSuccess();
                                    return;
                                }
                                ZLog.debugFormat("TIMMessageMgr quitGroup failed ! "
                                        + " groupId = %s , code =  %s , message = %s", groupId, i, s);
                                if (quitCallback != null) {
                                    quitCallback.onError(i, s, "直播间退出失败");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Always sends a text element; the custom-element path of sendInternalMessage is chosen only
     * by its isCustom flag.
     */
    public void sendGroupMessage(@NonNull final String content, final String groupId, QuitCallback quitCallback) {
        sendInternalMessage(content, groupId, false, quitCallback);
    }

    /**
     * Checks login synchronously, then builds and sends the message on the main thread; both build
     * failures and send failures reach quitCallback.onError.
     */
    private void sendInternalMessage(@NonNull final String content, final String groupId, final boolean isCustom, QuitCallback quitCallback) {
        if (!loginSuccess) {
            if (quitCallback != null) {
                quitCallback.onError(-1, "直播间登陆异常", "直播间登陆异常");
            }
            ZLog.debug("TIMMessageMgr sendGroupMessage failed ! mLoginSuccess = false");
            return;
        }
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                TIMMessage msg = new TIMMessage();
                try {
                    TIMElem elem;
                    if (isCustom) {
                        TIMCustomElem orderTipsElem = new TIMCustomElem();
                        // Custom data is the string's bytes in the platform default charset.
                        orderTipsElem.setData(content.getBytes());
                        elem = orderTipsElem;
                    } else {
                        TIMTextElem textElem = new TIMTextElem();
                        textElem.setText(content);
                        elem = textElem;
                    }
                    msg.addElement(elem);
                    msg.setPriority(TIMMessagePriority.High);
                } catch (Exception e) {
                    ZLog.warnFormat("TIMMessageMgr sendGroupMessage failed ! 组包异常! "
                            + "groupId = %s , e = %s ", groupId, e);
                    if (quitCallback != null) {
                        quitCallback.onError(-1, e.toString(), "评论发送失败");
                    }
                    return;
                }
                TIMConversation group = TIMManager.getInstance().getConversation(
                        TIMConversationType.Group, groupId);
                group.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        String tip = "评论发送失败";
                        ZLog.debugFormat("TIMMessageMgr sendGroupMessage 发送群{%s}消息失败: %s(%d)", groupId, desc, code);
                        // Known codes get a specific user-facing tip, for example 10017 yields the
                        // muted tip, while any other code keeps the generic send-failure tip; the
                        // raw code and SDK description pass through unchanged.
                        switch (code) {
                            case 10017:
                                tip = "您已被禁言";
                                break;
                            case 10010:
                                tip = "主播已下线";
                                break;
                            default:
                                break;
                        }
                        if (quitCallback != null) {
                            quitCallback.onError(code, desc, tip);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        ZLog.debug("TIMMessageMgr sendGroupMessage 发送群消息成功");
                        if (quitCallback != null) {
                            quitCallback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each event method posts to the main thread and reads listener only when the runnable runs,
     * so a listener set or cleared in between decides whether the event is delivered.
     */
    @Override
    public void onForceOffline() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onForceOffline();
                }
            }
        });
    }

    /**
     * The event is ignored: nothing is posted or forwarded.
     */
    public void onWifiNeedAuth(String s) {

    }

    @Override
    public void onUserSigExpired() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserSigExpired();
                }
            }
        });
    }

    @Override
    public void onConnected() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Code and message are captured as finals and forwarded unchanged.
     */
    @Override
    public void onDisconnected(final int i, final String s) {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisconnected(i, s);
                }
            }
        });
    }

    @Override
    public void onQuitGroupEvent() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuitGroupEvent();
                }
            }
        });
    }

    /**
     * Group id and payload pass through as received; no parsing happens here.
     */
    @Override
    public void onCustomMessage(final String groupId, final String message) {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCustomMessage(groupId, message);
                }
            }
        });

    }

    @Override
    public void onGroupDestroyedEvent() {
        handlerPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupDestroyedEvent();
                }
            }
        });
    }
}
