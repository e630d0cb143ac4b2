/*
 * Re-sends a request while its response code is between 500 and 599, up to maxRetries extra times.
 */
package com.ralsavex.init;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务端出现500一类错误后，重试拦截器
 */
class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int tryCount = 0;
        // With maxRetries 2 the request is sent at most three times: tryCount 0 and 1 pass the
        // check, and 2 stops it. Each discarded response is closed first to release its body and
        // connection.
        while (response != null && response.code() >= 500 && response.code() <= 599 && tryCount++ < maxRetries) {
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
