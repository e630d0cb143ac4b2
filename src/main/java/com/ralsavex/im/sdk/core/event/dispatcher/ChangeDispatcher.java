/*
 * Singleton dispatcher for a general change signal. notifyChanged posts a Runnable through
 * ThreadUtils.runOnUiThread, and that Runnable calls onChanged on each registered ChangedListener.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.sdk.core.listener.ChangedListener;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class ChangeDispatcher extends BaseDispatcher<ChangedListener> {
    /**
     * volatile together with the double-checked lock in getInstance lets exactly one instance be
     * created and seen fully built by every thread.
     */
    private static volatile ChangeDispatcher instance = null;

    private ChangeDispatcher() {

    }

    public static ChangeDispatcher getInstance() {
        if (instance == null) {
            synchronized (ChangeDispatcher.class) {
                if (instance == null) {
                    instance = new ChangeDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 通知发生了变化
     */
    public void notifyChanged() {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken when the Runnable runs, not when notifyChanged is called.
                // Listeners added in between are therefore also notified.
                for (ChangedListener listener : ChangeDispatcher.this.getListeners()) {
                    listener.onChanged();
                }
            }
        });
    }
}
