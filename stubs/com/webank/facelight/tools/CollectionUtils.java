// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.webank.normal.tools.WLogger;

/**
 * Idle timer of a verification screen: when it runs out before it is cancelled, the screen has
 * been left idle too long and the idle broadcast is sent.
 */
public class CollectionUtils {
    /** Broadcast action sent when the idle time is over. */
    public static final String ACTION_IDLE_TIMEOUT = "com.webank.facelight.IDLE_TIMEOUT";

    private final long timeoutMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public CollectionUtils(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void start(final Context context) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                WLogger.w("IdleTimer", "idle for " + timeoutMs + " ms");
                context.sendBroadcast(new android.content.Intent(ACTION_IDLE_TIMEOUT));
            }
        };
        handler.postDelayed(pending, timeoutMs);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
