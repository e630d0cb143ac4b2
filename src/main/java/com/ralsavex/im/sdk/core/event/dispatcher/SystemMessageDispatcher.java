/*
 * Singleton dispatcher for system messages. notifySystemMessageReceived and
 * notifySystemMessageUpdated each post a Runnable through ThreadUtils.runOnUiThread. That Runnable
 * hands the SystemMessageVo to onSystemMessageReceived or onSystemMessageUpdated of every
 * registered listener.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.sdk.core.listener.SystemMessageListener;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class SystemMessageDispatcher extends BaseDispatcher<SystemMessageListener> {
    private static volatile SystemMessageDispatcher instance = null;

    private SystemMessageDispatcher() {

    }

    public static SystemMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (SystemMessageDispatcher.class) {
                if (instance == null) {
                    instance = new SystemMessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners added through CoreFacade.addSystemMessageListener end up in the list iterated
     * here.
     */
    public void notifySystemMessageReceived(SystemMessageVo message) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getListeners() returns a copy, so a listener that removes itself in its callback
                // does not break this loop.
                for (SystemMessageListener listener : SystemMessageDispatcher.this.getListeners()) {
                    listener.onSystemMessageReceived(message);
                }
            }
        });
    }

    /**
     * Same flow as notifySystemMessageReceived. Only the callback differs, and the same message
     * reference goes to every listener.
     */
    public void notifySystemMessageUpdated(SystemMessageVo message) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SystemMessageListener listener : SystemMessageDispatcher.this.getListeners()) {
                    listener.onSystemMessageUpdated(message);
                }
            }
        });
    }
}
