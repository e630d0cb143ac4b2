// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.support.api.client;

/** The result of an HMS call, delivered to a callback once it is known. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
