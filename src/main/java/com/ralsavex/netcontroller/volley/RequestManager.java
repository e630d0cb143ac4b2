/*
 * Keeps one process-wide Volley RequestQueue behind the QueueHolder singleton. start must run
 * before add: it builds a queue from the application context, using an OkHttp-backed stack when a
 * client is given and HurlStack otherwise. add forwards a request to that queue and throws
 * IllegalStateException while no queue exists.
 */
package com.ralsavex.netcontroller.volley;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.ralsavex.netcontroller.volley2.OkHttpStack;
import com.ralsavex.util.impl.AppUtils;

import okhttp3.OkHttpClient;

/**
 * 功能描述：volley请求发送管理 <br>
 */
@Deprecated
public class RequestManager {
    private static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        if (stack == null) {
            // HurlStack with a null argument performs no URL rewriting.
            stack = new HurlStack(null);
        }
        return Volley.newRequestQueue(context, stack);
    }

    public static QueueHolder getInstance() {
        return QueueHolder.getHolder();
    }

    public static final class QueueHolder {
        /**
         * Static, so it is shared by every caller; it is null until start runs and replaced on
         * each later start.
         */
        static RequestQueue queue;

        private static class SingletonHolder {
            /**
             * Built on the first getHolder call, through class initialization of SingletonHolder.
             */
            private static QueueHolder instance = new QueueHolder();
        }

        private static QueueHolder getHolder() {
            return SingletonHolder.instance;
        }

        /**
         * Each call builds a new queue, started by Volley.newRequestQueue, and replaces the shared
         * one; the previous queue is not stopped here.
         */
        public synchronized void start(OkHttpClient okHttpClient) {
            queue = newRequestQueue(AppUtils.getApplicationProvider().getApplicationContext(), createHttpStack(okHttpClient));
        }

        private static OkHttpStack createHttpStack(OkHttpClient okHttpClient) {
            // A null client gives a null stack, which newRequestQueue then replaces with
            // HurlStack.
            if (okHttpClient == null) return null;
            return new OkHttpStack(okHttpClient);
        }

        public <T> Request<T> add(@Nullable final Request<T> reqeust) {
            if (queue != null) {
                // The request goes to whichever queue the latest start created.
                return queue.add(reqeust);
            } else throw new IllegalStateException("请求发送之前，必须先初始化#request:" + reqeust);
        }
    }
}
