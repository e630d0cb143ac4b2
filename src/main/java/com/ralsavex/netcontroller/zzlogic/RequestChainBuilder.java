/*
 * Holds the registered Dispatcher class and assembles the five-stage request chain. buildChain
 * links LogicRequestChain, TypedStringRequest, VolleyRequest, DataRequest and LocalRequest in that
 * order, so execute starts at LogicRequestChain and moves toward LocalRequest, while results
 * return up the same links to LogicRequestChain, which holds the caller's callbacks. The response
 * type comes from the success callback's type argument and is wrapped in ZZRespDataVo before
 * TypedStringRequest receives it.
 */
package com.ralsavex.netcontroller.zzlogic;

import androidx.annotation.NonNull;

import com.ralsavex.netcontroller.request.DataRequest;
import com.ralsavex.netcontroller.request.LocalRequest;
import com.ralsavex.netcontroller.request.TypedStringRequest;
import com.ralsavex.netcontroller.request.VolleyRequest;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.Dispatcher;
import com.ralsavex.netcontroller.interfaces.ErrorCallback;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.interfaces.SuccessCallback;
import com.ralsavex.netcontroller.volley.RequestManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RequestChainBuilder {
    private static Class<? extends Dispatcher> defaultExecutorClass;

    public synchronized static Class<? extends Dispatcher> getDefaultExecutorClass() {
        return defaultExecutorClass;
    }

    /**
     * Must be set before Dispatcher.ExecutorFactory first asks for it, since the factory keeps the
     * first non-null class it sees.
     */
    public synchronized static void setDefaultExecutorClass(Class<? extends Dispatcher> executorClass) {
        defaultExecutorClass = executorClass;
    }

    /**
     * 做了 type wrap，响应按 ZZRespDataVo 包装后的类型解析
     */
    @NonNull
    public static <T> ChainedRequest<?, ?> buildChain(ReqInfo reqInfo, ErrorCallback errorCallback, SuccessCallback<T> reqCaller) {
        LocalRequest localRequest = new LocalRequest(reqInfo);
        DataRequest dataRequest = new DataRequest();
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.setQueue(RequestManager.getInstance());
        TypedStringRequest typedStringRequest = new TypedStringRequest();
        // For a SuccessCallback<User> this becomes ZZRespDataVo<User>; with no callback it becomes
        // ZZRespDataVo<Object>.
        typedStringRequest.setType(wrapRespType(resolveResponseType(reqCaller)));
        LogicRequestChain zzRequestChain = new LogicRequestChain<>();
        zzRequestChain.setErrorCallback(errorCallback).setReqCaller(reqCaller);
        // Each chainTo returns its argument, so this reads head to tail; the returned head is what
        // callers execute and cancel.
        zzRequestChain.chainTo(typedStringRequest).chainTo(volleyRequest).chainTo(dataRequest).chainTo(localRequest);
        return zzRequestChain;
    }

    @NonNull
    private static <T> Type resolveResponseType(SuccessCallback<T> reqCaller) {
        // A null callback falls back to Object instead of failing.
        if (reqCaller == null) {
            return Object.class;
        }
        Type respType = reqCaller.getResponseType();
        if (respType == null) {
            throw new IllegalStateException("reqCaller:" + reqCaller + "#泛型参数不正确");
        }
        return respType;
    }

    /**
     * 包装成 ZZRespDataVo&lt;respType&gt;，respType 为空时使用 String
     */
    private static Type wrapRespType(Type respType) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{respType == null ? String.class : respType};
            }

            @Override
            public Type getRawType() {
                return ZZRespDataVo.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
