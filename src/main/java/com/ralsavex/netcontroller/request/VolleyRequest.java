/*
 * Chain node that sends a ReqInfo over the network with Volley and forwards the string reply.
 * handleData passes the upstream ReqInfo to enqueue. enqueue wraps it in an EntityRequest whose
 * success and error listeners are this node, then adds it to the configured queue or, when none is
 * set, to the shared RequestManager. Volley's callbacks deliver either the response string or a
 * wrapped VolleyError downstream. Cancelling the node cancels the pending request.
 */
package com.ralsavex.netcontroller.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavex.netcontroller.entity.EntityRequest;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.error.ReqVolleyError;
import com.ralsavex.netcontroller.error.StringDesReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ReqCallbackBase;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.volley.RequestManager;

import java.util.ArrayList;

/**
 * 网络请求节点
 */
public class VolleyRequest extends ChainedRequest implements Response.ErrorListener, Response.Listener {
    /**
     * The request last submitted by enqueue, kept so onCancel can cancel it; null before the first
     * enqueue.
     */
    private EntityRequest cancelable;
    private RequestManager.QueueHolder queue;

    /**
     * 连接网路的Request提交完成后的处理
     */
    @Override
    public void onResponse(final Object o) {
        // Assumes the EntityRequest yields a String; any other type throws ClassCastException.
        deliverResponse((String) o);
    }

    @Override
    public void handleData(Object o) {
        //从上游接收的进来的数据
        enqueue((ReqInfo) o);
    }

    public VolleyRequest setQueue(RequestManager.QueueHolder queue) {
        this.queue = queue;
        return this;
    }

    public void deliverResponse(String response) {
        deliverResult(response);
    }

    /**
     * 连接网络时异常处理
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Wraps Volley's error in ReqVolleyError so downstream nodes handle a single ReqError
        // type.
        deliverError(new ReqVolleyError(error));

    }

    /**
     * 发起网络连接
     */
    public void enqueue(ReqInfo reqInfo) {
        if (isCancelled()) {
            return;
        }
        if (reqInfo == null) {
            deliverError(new StringDesReqError("数据请求体为null"));
            return;
        }
        cancelable = new EntityRequest(reqInfo, this, this);
        if (this.queue == null) {
            RequestManager.getInstance().add(cancelable);
        } else {
            this.queue.add(cancelable);
        }
    }

    /**
     * 由上游处理过的异常，在这里再次抛出
     */
    @Override
    public void handleError(ReqError error) {
        deliverError(error);
    }

    /**
     * 取消正在进行的网络请求
     */
    @Override
    protected void onCancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * 本节点执行完成后执行的一些回调
     */
    @Override
    public void onFinish() {
        for (VolleyRequestHook hook : VolleyRequestHook.hooks) {
            if (hook == null) {
                continue;
            }
            hook.apply(this);
        }
    }

    public static abstract class VolleyRequestHook extends ReqCallbackBase<VolleyRequest> {
        private static ArrayList<VolleyRequestHook> hooks = new ArrayList<>();

        protected abstract void apply(VolleyRequest adapterReq);

        /**
         * Adds this hook to the shared list run by every VolleyRequest's onFinish; registering the
         * same hook twice makes it run twice.
         */
        public synchronized void register() {
            hooks.add(this);
        }
    }
}
