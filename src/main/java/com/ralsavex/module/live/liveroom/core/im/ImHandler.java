/*
 * Contract for one step of the room-entry chain: a step gets an ImContext, reads the request, and
 * either calls proceed to run the next step or reports through the shared cancellable callback.
 */
package com.ralsavex.module.live.liveroom.core.im;

public interface ImHandler {

    boolean intercept(ImContext chain);

    abstract class EnterCallback implements QuitCallback {

        private boolean canceled = false;

        void cancel() {
            canceled = true;
        }

        boolean isCanceled() {
            return canceled;
        }

        void onFailure(int code, String msg, String tip) {
            onError(code, msg, tip);
        }
    }


    interface ImContext {

        void proceed();

        TimRequest getRequest();

        EnterCallback getCallback();

        boolean isActive();

    }
}
