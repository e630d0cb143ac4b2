/*
 * Runs a list of ImHandler steps in order, each step receiving a new RoomFlow whose index points
 * at the step after it. Calling proceed on that flow dispatches the next step; once the index
 * passes the end, the shared callback gets onSuccess. With handlers [A, B], the root flow at 0
 * calls A with a flow at 1, A's proceed calls B with a flow at 2, and B's proceed finds 2 >= 2 and
 * reports success.
 */
package com.ralsavex.module.live.liveroom.core.im;

import android.util.Log;

import com.ralsavex.module.live.liveroom.log.ClientLog;

import java.util.ArrayList;

public class RoomFlow implements ImHandler.ImContext {

    private ArrayList<ImHandler> interceptors;
    private int index;
    private TimRequest request;
    private ImHandler.EnterCallback callback;

    public RoomFlow(ArrayList<ImHandler> interceptors, int index, TimRequest timRequest,
                    ImHandler.EnterCallback callback) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = timRequest;
        this.callback = callback;
    }

    @Override
    public void proceed() {
        if (!isActive()) {
            Log.d("LiveInterceptorChain", " proceed --> index = " + index + " , timRequest = " + request);
            return;
        }

        if (index >= interceptors.size()) {
            callback.onSuccess();
            return;
        }
        request.decrementRequestCount();
        RoomFlow next = new RoomFlow(interceptors, index + 1, request, callback);
        ImHandler interceptor = interceptors.get(index);
        interceptor.intercept(next);
    }

    @Override
    public TimRequest getRequest() {
        return request;
    }

    @Override
    public ImHandler.EnterCallback getCallback() {
        return callback;
    }

    /**
     * All flows of one entry share the callback object, so cancel on any of them makes every flow
     * inactive through isCanceled.
     */
    @Override
    public boolean isActive() {
        return callback != null && !callback.isCanceled();
    }

    // 取消回调，再回调其它任务就没有意义了
    public void cancel() {
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
        ClientLog.log("liveRoom", "liveTimLoginCancel",
                "timRequest", request + "");
    }
}
