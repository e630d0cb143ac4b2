/*
 * OkHttp interceptor that reissues the same request while the status is in 500..599, up to
 * maxRetries extra times. Other statuses and thrown IOExceptions pass through unchanged.
 */
package com.ralsavex.module.zzwebresource.common.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器
 */
class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    RetryInterceptor(int maxRetries){
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        int tryCount = 0;
        Response response = chain.proceed(request);
        // tryCount++ is checked after the status test. With maxRetries 2, a server that always
        // answers 503 gets 3 calls in total, and the third 503 is returned. Each discarded
        // response is closed first to free its connection.
        while (response != null && response.code() >= 500 && response.code() <= 599 && tryCount++ < maxRetries) {
           response.close();
           response = chain.proceed(request);
        }
        return response;
    }
}
