/*
 * Holds a shared ThreadPoolExecutor and a main-looper Handler, and decides whether a method may be
 * called from its MainThreadOnly annotation. The pool has 4 core threads, grows to at most 128,
 * keeps idle extra threads for 30 seconds, and queues up to 256 tasks. The static block starts the
 * pool from a separate thread when the class initializes.
 */
package com.ralsavex.util.impl;

import android.os.Handler;
import android.os.Looper;

import com.ralsavex.util.interf.MainThreadOnly;
import com.ralsavex.util.interf.MethodFilter;

import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
final class ThreadHelper implements MethodFilter {
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 128, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(256));

    // Submits two no-op tasks from a background thread to warm up the pool
    static {
        final Runnable emptyRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                threadPool.execute(emptyRunnable);
                threadPool.execute(emptyRunnable);
            }
        }).start();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isCallable(Method method) {
        // A null method counts as callable, and so does a method with no MainThreadOnly
        // annotation. A method is refused only when it carries the annotation with isMainThread
        // set to false. As a side effect, the Method passed in is left accessible.
        if (method == null) {
            return true;
        }
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        boolean callable = true;
        MainThreadOnly annotation = method.getAnnotation(MainThreadOnly.class);
        if (annotation != null && !annotation.isMainThread()) {
            callable = false;
        }
        return callable;
    }
}
