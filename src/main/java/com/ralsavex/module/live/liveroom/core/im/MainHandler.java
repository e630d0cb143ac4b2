/*
 * Adapts an Android Handler to an Executor so callers can post runnables onto that handler's
 * looper; ImManager builds it on the main looper. With a null handler, posted runnables are
 * silently dropped.
 */
package com.ralsavex.module.live.liveroom.core.im;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class MainHandler {

    private final Executor mResponsePoster;

    public MainHandler(final Handler handler) {
        this.mResponsePoster = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                if (handler != null) {
                    handler.post(command);
                }
            }
        };
    }

    public void post(Runnable runnable) {
        mResponsePoster.execute(runnable);
    }
}
