/*
 * Chain node that starts a chain from a ReqInfo supplied at construction. execute delivers that
 * stored value unless the node is cancelled. handleData instead delivers whatever arrives from
 * upstream, and both paths go through deliver. Upstream errors are not passed on, and registered
 * hooks run when the node finishes.
 */
package com.ralsavex.netcontroller.request;

import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ReqCallbackBase;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

import java.util.ArrayList;

/**
 * 本地的数据源获取的节点
 */
public class LocalRequest extends ChainedRequest {
    private final ReqInfo data;

    /**
     * 前项节点处理后，执行本方法处理数据
     * @param o 接受从上游处理完成的数据
     */
    @Override
    public void handleData(Object o) {
        // Unlike execute, this path has no cancellation check and does not test the value for null
        // before delivering it.
        deliver((ReqInfo) o);
    }

    public LocalRequest(ReqInfo reqInfo) {
        this.data = reqInfo;
    }

    /**
     * 把构造时传入的数据交给下游
     */
    @Override
    public void execute() {
        if (isCancelled()) {
            return;
        }
        deliver(data);
    }

    /**
     * 将数据遞交给下游
     */
    public void deliver(ReqInfo localData) {
        deliverResult(localData);
    }

    /**
     * 本节点的流程走完后执行的回调
     */
    @Override
    public void onFinish() {
        for (LocalRequestHook hook : LocalRequestHook.hooks) {
            if (hook == null) {
                continue;
            }
            hook.apply(this);
        }
    }

    @Override
    public void handleError(ReqError error) {

    }

    /**
     * 本地数据发起节点
     */
    public static abstract class LocalRequestHook extends ReqCallbackBase<LocalRequest> {
        private static ArrayList<LocalRequestHook> hooks = new ArrayList<>();

        protected abstract void apply(LocalRequest localRequest);
    }
}
