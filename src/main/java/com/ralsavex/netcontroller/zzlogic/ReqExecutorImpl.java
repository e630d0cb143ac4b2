/*
 * Default Dispatcher: builds the request chain for a request and starts it.
 */
package com.ralsavex.netcontroller.zzlogic;

import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.Dispatcher;
import com.ralsavex.netcontroller.interfaces.ErrorCallback;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.interfaces.SuccessCallback;

public class ReqExecutorImpl implements Dispatcher {

    @Override
    public <T> void execute(ReqInfo reqInfo, SuccessCallback<T> respCaller, ErrorCallback errorCallback) {
        // Null or already-cancelled requests end here without calling either callback.
        if (reqInfo == null || reqInfo.isCancelled()) {
            //已经被取消，不能执行了
            return;
        }
        ChainedRequest<?, ?> fuck = RequestChainBuilder.buildChain(reqInfo, errorCallback, respCaller);
        // Registering the chain under the request means that cancelling the request cancels every
        // chain stage.
        reqInfo.addChild(fuck);
        fuck.execute();
    }

}
