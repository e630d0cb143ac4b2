// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.support.api.client;

/** Receives the result of a pending HMS call. */
public interface ResultCallback<R> {
    void onResult(R result);
}
