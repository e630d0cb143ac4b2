/*
 * Sends Volley requests through one process-wide queue, while each caller gets a queue object that
 * stamps its own tag on untagged requests. TaggedQueue keeps no queue of its own. Its add forwards
 * every request to the static sharedQueue, which is built once from the application context and
 * HttpClientProvider's stack when the class loads.
 */
package com.ralsavex.yige.common.network.volley.tagged;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.network2.HttpClientProvider;
import com.ralsavex.yige.common.network.volley.RequestQueue2;

/**
 * 为未设置tag的请求统一设置tag，并加入共享请求队列
 */
@Deprecated
public class TaggedQueueFactory {

    private static RequestQueue2 newQueue(Context context, HttpStack stack) {
        return new RequestQueue2(context, stack);
    }

    /**
     * Only the first tag is used. Passing no tag gives a null tag, which is never suffixed.
     */
    public static TaggedQueue create(String... tag) {
        return new TaggedQueue(tag.length == 0 ? null : tag[0]);
    }

    public static TaggedQueue createDefault(Context context) {
        return create();
    }

    public final static class TaggedQueue extends RequestQueue2 {

        static RequestQueue2 sharedQueue = newQueue(AppUtils.getApplicationProvider().getContext(), HttpClientProvider.createHttpStack());
        private String tag;
        private volatile boolean disabled;

        public TaggedQueue(String value) {
            super(null, null);
            tag = value;
            if (tag != null) {
                // Time and thread id are added as longs before concatenation, so tag "a" at 1000
                // ms on thread 5 becomes "a1005".
                tag += (System.currentTimeMillis() + Thread.currentThread().getId());
            }
        }

        @Override
        public <T> Request<T> add(@Nullable Request<T> req) {
            if (disabled) {
                return null;
            }
            // Requests that already carry a tag keep it.
            if (req != null && req.getTag() == null) {
                req.setTag(tag);
            }
            return sharedQueue.add(req);
        }
    }
}
