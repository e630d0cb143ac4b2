/*
 * Gives Volley an OkHttpStack built on the OkHttpClient from the init package's provider, so
 * Volley requests run through that client.
 */
package com.ralsavex.yige.common.network2;

import com.android.volley.toolbox.HttpStack;
import com.ralsavex.yige.common.network.volley.OkHttpStack;

import okhttp3.OkHttpClient;

/**
 * Volley 中使用管理器
 */
public class HttpClientProvider {

    public static OkHttpClient getOkHttpClient() {
        return com.ralsavex.init.HttpClientProvider.getClient();
    }

    public static HttpStack createHttpStack() {
        return new OkHttpStack(getOkHttpClient());
    }
}
