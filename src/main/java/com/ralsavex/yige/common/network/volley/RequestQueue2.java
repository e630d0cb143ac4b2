/*
 * Wraps a Volley RequestQueue built from the caller's HttpStack. When no stack is given, it uses a
 * HurlStack with the client-certificate socket factory from SslSocketFactories. Requests are
 * filtered before they are queued.
 */
package com.ralsavex.yige.common.network.volley;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.ralsavex.yige.common.network.request.ReloginRequestManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

@Deprecated
public class RequestQueue2 {

    private final RequestQueue requestQueue;

    public RequestQueue2(Context context, HttpStack httpStack) {
        // Without a context the queue stays null, and every later add returns null.
        if (context == null) {
            requestQueue = null;
            return;
        }
        if(httpStack == null){
            SSLSocketFactory sslSocketFactory = null;
            try {
                sslSocketFactory = SslSocketFactories.getSSLSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // If the factory could not be built it is null here, and HurlStack gets no custom
            // factory.
            httpStack = new HurlStack(null, sslSocketFactory);
        }
        requestQueue = Volley.newRequestQueue(context, httpStack);
    }


    /**
     * Returns the request only when it was queued. Null means it was dropped because there is no
     * queue, the request is null or cancelled, or it is held for relogin.
     */
    public <T> Request<T> add(@Nullable Request<T> request) {
        if (requestQueue == null || request == null || request.isCanceled()) {
            return null;
        }
        // While a relogin is in progress, requests that ReloginRequestManager reports as pending
        // are not queued again.
        if (ReloginRequestManager.getInstance().isRelogging() && ReloginRequestManager.getInstance().isPending(request)) {
            return null;
        }
        requestQueue.add(request);
        return request;
    }
}
