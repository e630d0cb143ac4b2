/*
 * Chain node that turns a string response into an object of a configured Type. handleData passes
 * the upstream string to parseResponse, which stops when the node is cancelled and reports an
 * error for an empty response. Otherwise it asks the common helper to parse the text and delivers
 * a DataResult that pairs the raw string with the parsed object. Upstream errors pass through
 * unchanged, and registered hooks run on finish.
 */
package com.ralsavex.netcontroller.request;

import com.ralsavex.netcontroller.entity.DataResult;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.error.StringDesReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ReqCallbackBase;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取字符协议网络数据，并转换为指定类型的对象
 *
 * @param <T> 进行解析的对象
 */
public class TypedStringRequest<T> extends ChainedRequest {
    /**
     * Target type for parsing, set through setType; it stays null until then and is handed to the
     * parser as is.
     */
    private Type type;

    /**
     * 前项节点处理后，执行本方法处理数据
     *
     * @param o 接受从上游处理完成的数据
     */
    @Override
    public void handleData(Object o) {
        // Upstream must deliver a String; any other type throws ClassCastException here.
        parseResponse((String) o);
    }

    public TypedStringRequest<T> setType(Type type) {
        this.type = type;
        return this;
    }

    private Type getType() {
        return type;
    }

    /**
     * 本节点执行完成后执行的一些回调
     */
    @Override
    public void onFinish() {
        for (TypedStringRequestHook hook : TypedStringRequestHook.hooks) {
            if (hook == null) {
                continue;
            }
            hook.apply(this);
        }
    }

    /**
     * 网络请求回调字符后，进一步处理字符成其他指定的对象
     */
    public void parseResponse(final String response) {
        if (isCancelled()) {
            return;
        }
        if (AppUtils.getCommonHelper().isEmpty(response, true)) {
            deliverError(new StringDesReqError("没有获取到正确的服务器数据"));
            return;
        }
        AppUtils.getCommonHelper().parse(response, this.getType(), new DataCallback<T>() {
            @Override
            public void onComplete(final T data) {
                // Keeps the original text alongside the parsed value so later nodes can use
                // either.
                deliverResult(new DataResult<>(response, data));
            }
        });
    }

    /**
     * 上游任务出现异常时的处理
     */
    @Override
    public void handleError(ReqError error) {
        deliverError(error);
    }

    public static abstract class TypedStringRequestHook extends ReqCallbackBase<TypedStringRequest> {
        private static ArrayList<TypedStringRequestHook> hooks = new ArrayList<>();

        protected abstract void apply(TypedStringRequest adapterReq);
    }
}
