/*
 * Singleton dispatcher for Sm message events, parallel to MessageDispatcher but with a seq value
 * in its status and update paths. Each notify method posts a Runnable to the UI thread that loops
 * over a listener snapshot. Received messages go to onSmMessageReceived, status goes to
 * onSmMessageRead, and updates go to onSmMessageSentAck.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.core.listener.SmMessageListener;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class SmMessageDispatcher extends BaseDispatcher<SmMessageListener> {
    private static volatile SmMessageDispatcher instance = null;

    private SmMessageDispatcher() {

    }

    public static SmMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (SmMessageDispatcher.class) {
                if (instance == null) {
                    instance = new SmMessageDispatcher();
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
    public void notifySmMessageReceived(@NonNull SmMessageVo message) {
        // @NonNull documents the contract but is not enforced at run time. A null message would
        // still reach every listener.
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SmMessageListener listener : SmMessageDispatcher.this.getListeners()) {
                    listener.onSmMessageReceived(message);
                }
            }
        });
    }

    /**
     * Despite the name, this calls onSmMessageRead. The seq is passed along with appId and toUin,
     * and the captured values are delivered unchanged when the Runnable runs.
     */
    public void notifySmMessageStatus(long appId, long toUin, long seq) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SmMessageListener listener : SmMessageDispatcher.this.getListeners()) {
                    listener.onSmMessageRead(appId, toUin, seq);
                }
            }
        });
    }

    /**
     * Reported as onSmMessageSentAck. All four arguments are captured at call time, and every
     * listener receives the same SmMessageVo reference.
     */
    public void notifySmMessageUpdated(long appId, long toUin, long seq, @NonNull SmMessageVo message) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SmMessageListener listener : SmMessageDispatcher.this.getListeners()) {
                    listener.onSmMessageSentAck(appId, toUin, seq, message);
                }
            }
        });
    }
}
