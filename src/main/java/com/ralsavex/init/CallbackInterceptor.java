/*
 * Lets callbacks observe each OkHttp request and then its response or its IOException. Each
 * callback's onRequest value is handed back to that same callback's later hook. One shared
 * instance is reached through getInstance, and HttpClientProvider adds it to the client only in
 * debug mode. Exceptions thrown by callbacks are printed and swallowed, so they do not change the
 * request's outcome.
 */
package com.ralsavex.init;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CallbackInterceptor implements Interceptor {

    /**
     * A copy-on-write list, so intercept can read it on network threads while it changes.
     */
    private List<InterceptCallback> callbacks = new CopyOnWriteArrayList<>();

    private static CallbackInterceptor instance;

    private CallbackInterceptor() {
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the class.
     */
    public static CallbackInterceptor getInstance() {
        if (instance == null) {
            synchronized (CallbackInterceptor.class) {
                if (instance == null) {
                    instance = new CallbackInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The list is copied to an array so each callback keeps the same index in caches across
        // the request, response and error phases, even if the list changes mid-request.
        InterceptCallback[] current = callbacks.toArray(new InterceptCallback[0]);
        Object[] caches = new Object[current.length];
        for (int i = 0; i < current.length; i++) {
            // A callback whose onRequest throws gets a null cache.
            caches[i] = invokeRequest(current[i], request);
        }
        Response response;
        try {
            // Only an IOException from proceed reaches onError, and it is rethrown unchanged
            // afterwards; other throwables skip the callbacks.
            response = chain.proceed(request);
        } catch (IOException e) {
            for (int i = 0; i < current.length; i++) {
                invokeOnError(current[i], e, caches[i]);
            }
            throw e;
        }
        for (int i = 0; i < current.length; i++) {
            // onResponse runs after the rest of the chain has returned, before the response goes
            // back to outer interceptors.
            invokeOnResponse(current[i], response, caches[i]);
        }
        return response;
    }

    /**
     * 外部调用方法
     */
    public static abstract class InterceptCallback<T> {

        /**
         * 请求前
         *
         * @param request 请求
         * @return 缓存数据;
         * 返回非null值时，在 {@link #onResponse} 或 {@link #onError(Throwable, Object)} <br/>
         * 方法中可以获取该值
         */
        @Nullable
        public abstract T onRequest(Request request);

        /**
         * 请求后
         *
         * @param response 请求返回的数据
         * @param cache    请求的缓存数据
         */
        public abstract void onResponse(Response response, @Nullable T cache);

        /**
         * 出现异常
         *
         * @param throwable 异常对象
         * @param cache     缓存数据
         */
        public abstract void onError(Throwable throwable, @Nullable T cache);
    }

    /**
     * 内部拦截器调用方法
     */
    private Object invokeRequest(InterceptCallback callback, Request request) {
        // The raw InterceptCallback type lets callbacks with different cache types share these
        // helpers; each callback receives only the value its own onRequest returned. Null
        // callbacks are skipped.
        Object cache = null;
        if (callback != null) {
            try {
                cache = callback.onRequest(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    private void invokeOnResponse(InterceptCallback callback, Response response, Object cache) {
        if (callback != null) {
            try {
                callback.onResponse(response, cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void invokeOnError(InterceptCallback callback, Throwable throwable, Object cache) {
        if (callback != null) {
            try {
                callback.onError(throwable, cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
