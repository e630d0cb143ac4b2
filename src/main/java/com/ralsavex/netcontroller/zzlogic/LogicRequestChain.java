/*
 * Turns the parsed response of a logic request into one callback: onSuccess with the response
 * data, onFail with a ResponseInfo, or onError with a ReqError. handleData passes the DataResult
 * to handleResponse, which checks these in order: cancellation, the common interceptor, the parse
 * result and the response code. Each deliver method clears both callbacks after calling one, so
 * any later delivery reaches nobody. onFinish runs every registered LogicInterceptor on this
 * chain; the registration list is static and shared by all chains.
 */
package com.ralsavex.netcontroller.zzlogic;

import com.ralsavex.netcontroller.NetConfig;
import com.ralsavex.netcontroller.entity.DataResult;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ErrorCallback;
import com.ralsavex.netcontroller.interfaces.PopupListener;
import com.ralsavex.netcontroller.interfaces.ReqCallbackBase;
import com.ralsavex.netcontroller.interfaces.SuccessCallback;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;

public class LogicRequestChain<T> extends ChainedRequest<T, DataResult<ZZRespDataVo<T>>> {
    private SuccessCallback<T> reqCaller;
    private ErrorCallback errorCallback;

    LogicRequestChain<T> setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    LogicRequestChain<T> setReqCaller(SuccessCallback<T> reqCaller) {
        this.reqCaller = reqCaller;
        return this;
    }

    private void deliverFail(ResponseInfo responseInfo) {
        if (reqCaller != null) {
            reqCaller.onFail(responseInfo);
        }
        // Cleared after the call, so a second delivery or a cancel does nothing and the callback
        // is no longer held.
        reqCaller = null;
        errorCallback = null;
    }

    private void deliverError2(ReqError error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
        reqCaller = null;
        errorCallback = null;
    }

    private void deliverSuccess(T respData) {
        if (reqCaller != null) {
            reqCaller.onSuccess(respData);
        }
        reqCaller = null;
        errorCallback = null;
    }

    @Override
    public void handleData(DataResult<ZZRespDataVo<T>> data) {
        handleResponse(data);
    }

    public void handleResponse(DataResult<ZZRespDataVo<T>> dataResult) {
        if (isCancelled()) {
            //由子任务触发取消的话，只是不继续后续流程了
            return;
        }
        if (dataResult == null) {
            // A null result goes to the error callback with a null error, not to onFail.
            deliverError2(null);
            return;
        }
        // When the common helper takes the raw response, the caller gets onSuccess with null data,
        // so success callbacks must accept null.
        if (AppUtils.getCommonHelper().interceptCommon(dataResult.getSourceString(), true)) {
            //成功还是失败，全依赖拦截器吧
            deliverSuccess(null);
            return;
        }
        ZZRespDataVo<T> responseVo = dataResult.getData();
        if (responseVo == null) {
            //没有解析出响应数据
            ResponseInfo responseInfo = new ResponseInfo()
                    .setRespCode(-1)
                    .setMessage(NetConfig.formatErrorMessage)
                    .setSource(dataResult.getSourceString());
            deliverFail(responseInfo);
            return;
        }
        String respMsg = responseVo.errMsg;
        int respCode = responseVo.respCode;
        // Only code 0 counts as success; for example, respCode 1 becomes a ResponseInfo with code
        // 1, the server's errMsg and the raw source.
        if (!isSuccessCode(respCode)) {
            ResponseInfo responseInfo = new ResponseInfo()
                    .setRespCode(respCode)
                    .setMessage(respMsg)
                    .setSource(dataResult.getSourceString());
            deliverFail(responseInfo);
            return;
        }
        deliverSuccess(responseVo.respData);
        // The popup is raised only after onSuccess; every failing path has already returned.
        if (responseVo.popupWindow != null) {
            CallerClient.getInstance().getOneToOneProxy(PopupListener.class)
                    .onPopup(responseVo.popupWindow);
        }
    }

    @Override
    protected void onCancel() {
        // Dropping the callbacks turns any delivery after a cancel, such as a later handleError,
        // into a no-op.
        super.onCancel();
        reqCaller = null;
        errorCallback = null;
    }

    /**
     * 目前只支持 success code 为 0 的
     */
    private boolean isSuccessCode(int respCode) {
        return respCode == 0;
    }

    /**
     * 依次执行已注册的拦截器
     */
    @Override
    public void onFinish() {
        for(LogicInterceptor interceptor: LogicInterceptor.interceptors){
            if(interceptor == null){
                continue;
            }
            interceptor.intercept(this);
        }
    }

    @Override
    public void handleError(ReqError error) {
        deliverError2(error);
    }

    public abstract static class LogicInterceptor extends ReqCallbackBase<LogicRequestChain>{
        /**
         * Shared by every chain and run in insertion order; registering the same interceptor twice
         * makes it run twice per chain.
         */
        private static ArrayList<LogicInterceptor> interceptors = new ArrayList<>();

        /**
         * 注册后，每次请求执行时都会调用该拦截器
         */
        public synchronized void register(){
           interceptors.add(this);
        }

        protected abstract void intercept(LogicRequestChain chain);
    }
}
