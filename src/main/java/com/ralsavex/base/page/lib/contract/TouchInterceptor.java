package com.ralsavex.base.page.lib.contract;

import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.base.page.lib.impl.TouchInterceptorImpl;

/**
 * a TouchInterceptor can intercept or accept  {@link MotionEvent} to drive Activity finish or not.
 *
 */
public interface TouchInterceptor {

    /**
     * true if this MotionEvent is consumed by the swipe,
     * otherwise false.
     */
    boolean onInterceptTouch(MotionEvent event);

    /**
     * touch Interceptor 工厂
     *
     */
    class Factory {
        /**
         * Each call builds a new interceptor. A null view makes it ignore every touch.
         */
        public static TouchInterceptor create(View view, SlideBackCallback callback, SlideListener slideListener) {
            return new TouchInterceptorImpl(view, callback, slideListener);
        }
    }


}
