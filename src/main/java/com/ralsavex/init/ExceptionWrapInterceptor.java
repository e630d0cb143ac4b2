/*
 * Builds the final client by appending this wrapper and the given interceptors after those already
 * on the builder. The wrapper turns any throwable from later interceptors or from the network call
 * into an IOException.
 */
package com.ralsavex.init;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
* 请求处理出现异常，包装成IOException抛出, 包括HostReplaceInterceptor 里的一些异常
*
 */
class ExceptionWrapInterceptor implements Interceptor {

    /**
     * The wrapper is added before customInterceptors, so it encloses them and catches what they
     * throw. Interceptors already on the passed builder, such as RetryInterceptor, run outside it.
     * The additions go to a builder derived from the built client, not to the passed builder.
     */
    static OkHttpClient buildClient(OkHttpClient.Builder builder, @NonNull List<Interceptor> customInterceptors) {
        OkHttpClient client = builder.build();

        OkHttpClient.Builder newBuilder = client.newBuilder();
        newBuilder.addInterceptor(new ExceptionWrapInterceptor());
        for (Interceptor interceptor : customInterceptors) {
            newBuilder.addInterceptor(interceptor);
        }

        return newBuilder.build();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try{
            return chain.proceed(chain.request());
        }catch (Throwable e){
            if (NetConfig.debugMode) {
                e.printStackTrace();
            }
            // An IOException is wrapped again too, so callers find the original throwable as the
            // cause.
            throw new IOException(e);
        }
    }
}
