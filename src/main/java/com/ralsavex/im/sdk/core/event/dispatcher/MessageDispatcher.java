/*
 * Singleton dispatcher for chat message events, with three notify methods that each post a
 * Runnable to the UI thread. That Runnable loops over a listener snapshot. Received messages go to
 * onMessageReceived, read events for an appId and toUser pair go to onMessageRead, and updates go
 * to onMessageSentAck.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.core.listener.MessageListener;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class MessageDispatcher extends BaseDispatcher<MessageListener> {
    private static volatile MessageDispatcher instance = null;

    private MessageDispatcher() {

    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 通知有新的消息到了
     *
     * @param message
     */
    public void notifyMessageReceived(MessageVo message) {
        // The same MessageVo reference is given to each listener.
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : MessageDispatcher.this.getListeners()) {
                    listener.onMessageReceived(message);
                }
            }
        });
    }

    /**
     * Only the two ids are forwarded. The listener has to work out from them which messages
     * changed.
     */
    public void notifyMessageRead(long appId, long toUser) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : MessageDispatcher.this.getListeners()) {
                    listener.onMessageRead(appId, toUser);
                }
            }
        });
    }

    public void notifyMessageUpdated(long appId, long toUser, @NonNull MessageVo message) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : MessageDispatcher.this.getListeners()) {
                    // Every listener receives the same appId, toUser and message values captured
                    // when this method was called.
                    listener.onMessageSentAck(appId, toUser, message);
                }
            }
        });
    }
}
