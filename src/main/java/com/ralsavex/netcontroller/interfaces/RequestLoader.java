/*
 * Request base that fixes the result type to K: send is final, and sendWithType accepts only K
 * callers.
 */
package com.ralsavex.netcontroller.interfaces;

public abstract class RequestLoader<K> extends ReqBase {

    @Override
    public final <T> void send(Binder2 cancelToken, IReqWithEntityCaller<T> caller) {
        super.send(cancelToken, caller);
    }

    public void sendWithType(Binder2 cancelToken, IReqWithEntityCaller<K> caller) {
        super.send(cancelToken, caller);
    }
}
