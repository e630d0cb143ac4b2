/*
 * Runs URL downloads one at a time through static state: currentRequest is the request being
 * downloaded, and pendingQueue holds those waiting. enqueue merges a repeat of the current URL or
 * of a waiting URL into the existing request by replacing its callbacks. A new URL first cancels
 * every waiting request and then queues itself. runNext takes the head of the queue and starts its
 * download on an RxJava io thread, then calls itself again once the download call returns or
 * throws.
 */
package com.ralsavex.base.helper;

import androidx.annotation.NonNull;

import com.dortefen.download.DownloadCallback;
import com.dortefen.download.DownloadConfig;
import com.dortefen.download.DownloadResult;
import com.dortefen.download.Downloader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 下载队列
 */
public class UrlRequestQueue {
    private static PendingRequest currentRequest;

    private static ConcurrentLinkedQueue<PendingRequest> pendingQueue = new ConcurrentLinkedQueue<>();

    private static boolean attachToPending(@NonNull String url, DownloadConfig callbackList) {
        synchronized (UrlRequestQueue.class) {
            for (PendingRequest task : pendingQueue) {
                if (task.url.equals(url)) {
                    // Replaces the waiting request's callbacks with those of the new config; the
                    // new config object itself is then dropped.
                    task.callback.setCallbacks(callbackList.getCallbacks());
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized static void enqueue(@NonNull String url, @NonNull DownloadConfig task) {
        if (currentRequest != null && currentRequest.url.equals(url)) {
            currentRequest.callback.setCallbacks(task.getCallbacks());
            return;
        }
        if (!attachToPending(url, task)) {
            // Because all waiting requests are cancelled first, at most one request waits behind
            // the current one.
            cancel();
            PendingRequest request = new PendingRequest();
            request.url = url;
            request.callback = task;
            pendingQueue.offer(request);
        }
        if (currentRequest == null) {
            runNext();
        }
    }

    public static void cancel() {
        synchronized (UrlRequestQueue.class) {
            for (PendingRequest task : pendingQueue) {
                if (pendingQueue.remove(task)) {
                    // Cancelled requests still get a reply: each non-null callback receives
                    // onFinish with a newly constructed DownloadResult.
                    for (DownloadCallback callback : task.callback.getCallbacks()) {
                        if (callback != null) {
                            callback.onFinish(new DownloadResult());
                        }
                    }
                }
            }
        }
    }

    private synchronized static void runNext() {
        // poll returns null on an empty queue, which resets currentRequest so that the next
        // enqueue starts the chain again.
        currentRequest = pendingQueue.poll();
        if (currentRequest != null) {
            rx.Observable.just(currentRequest).observeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new rx.functions.Action1<PendingRequest>() {
                        @Override
                        public void call(PendingRequest pendingRequest) {
                            try {
                                Downloader.newInstance().download(pendingRequest.url, pendingRequest.callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Placed in finally so that a download that throws still advances
                                // the queue.
                                runNext();
                            }

                        }
                    });
        }
    }
}
