/*
 * Runs a FutureTask and hands its result to a DataCallback, picking the thread by where it is
 * called from. Off the main thread, the task runs inline and the callback fires on that same
 * thread before the method returns. On the main thread, the task moves to RxJava's io scheduler
 * and the result comes back on the Android main thread. In both paths a failed task reaches the
 * callback as null.
 */
package com.ralsavex.util.impl;

import android.os.Looper;

import com.ralsavex.util.interf.DataCallback;

import java.util.concurrent.FutureTask;

public class AsyncExecutor {
    @SuppressWarnings("unchecked")
    static <T> void runAndNotify(final FutureTask<T> task, final DataCallback<T> callback) {
        if (task == null) {
            return;
        }

        // Compares the current thread with the main looper's thread. A caller that is already in
        // the background is not handed to another thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            task.run();

            if (callback != null){
                try {
                    // task.get cannot block here, because run has already finished on this same
                    // thread.
                    callback.onComplete(task.get());
                } catch (Exception e) {
                    callback.onComplete(null);
                }
            }
        } else {
            rx.Observable.just(task)
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<Runnable, T>() {
                        @Override
                        public T call(Runnable runnable) {
                            T result;
                            try {
                                task.run();
                                result = task.get();
                            } catch (Exception e) {
                                // The failure is printed and mapped to null, so the subscriber
                                // still receives a value and the callback still runs.
                                result = null;
                                e.printStackTrace();
                            }

                            return result;
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<T>() {
                        @Override
                        public void call(T obj) {
                            if (callback != null) {
                                callback.onComplete(obj);
                            }
                        }
                    });
        }
    }
}
