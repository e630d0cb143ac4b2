// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.mbank.wehttp;

import java.io.IOException;

import okhttp3.Call;

/**
 * One request of {@link WeOkHttp}.
 */
public class WeReq {
    Call call;

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Outcome of a request, on the main thread.
     */
    public interface WeCallback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        /**
         * @param errorStatus 1 for a local failure, 2 for an HTTP error
         */
        void onFailed(WeReq req, int errorStatus, int errorCode, String errorMsg, IOException e);

        void onFinish();
    }
}
