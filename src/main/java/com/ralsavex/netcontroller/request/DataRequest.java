/*
 * Pass-through chain node that forwards the ReqInfo it receives from upstream. handleData hands
 * the value to submit, which drops it when the node is cancelled, turns null into an error and
 * otherwise delivers it downstream. Upstream errors are forwarded unchanged, and registered hooks
 * run when the node finishes.
 */
package com.ralsavex.netcontroller.request;

import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.error.StringDesReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ReqCallbackBase;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

import java.util.ArrayList;

/**
 * 单纯的获取数据源的节点
 */
public class DataRequest extends ChainedRequest {
    /**
     * 前项节点处理后，执行本方法处理数据
     *
     * @param o 接受从上游处理完成的数据
     */
    @Override
    public void handleData(Object o) {
        // Upstream must deliver a ReqInfo; any other type throws ClassCastException here.
        submit((ReqInfo) o);
    }

    /**
     * 把数据发送给下游
     */
    public void submit(ReqInfo reqInfo) {
        if (isCancelled()) {
            return;
        }
        if (reqInfo == null) {
            deliverError(new StringDesReqError("数据源为null"));
        } else {
            deliverResult(reqInfo);
        }
    }

    /**
     * 本节点执行完成后执行的一些回调
     */
    @Override
    public void onFinish() {
        // Hooks run in list order and null entries are skipped.
        for (DataRequestHook hook : DataRequestHook.hooks) {
            if (hook == null) {
                continue;
            }
            hook.apply(this);
        }
    }

    /**
     * 把上游异常直接交给下游
     */
    @Override
    public void handleError(ReqError error) {
        deliverError(error);
    }

    /**
     * 本节点执行完成后的回调钩子
     */
    public static abstract class DataRequestHook extends ReqCallbackBase<DataRequest> {
        private static ArrayList<DataRequestHook> hooks = new ArrayList<>();

        protected abstract void apply(DataRequest localRequest);
    }
}
