/*
 * Lets callers override only the callbacks they need. progress and complete do nothing by default.
 * Cancellation is a plain flag: setCancelled writes it, and the worker thread reads it through
 * isCancelled.
 */
package com.dortefen.upload.core;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortefen.upload3.TaskResult;

public abstract class UploadListenerAdapter implements UploadCallback {

    private boolean cancelled;

    @Override
    @WorkerThread
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @UiThread
    @Override
    public void progress(String tag, long writtenBytesCount, long totalBytesCount, float progress) {
    }

    @UiThread
    @Override
    public void complete(@NonNull TaskResult result) {
    }
}
