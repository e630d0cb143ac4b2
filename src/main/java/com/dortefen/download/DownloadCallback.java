/*
 * Defines the callback contract for one download: start, progress as whole-percent changes, then a
 * final result, each called on the UI thread.
 */
package com.dortefen.download;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface DownloadCallback {

    @UiThread
    void start();

    @UiThread
    void progress(String cacheKey, long read, long total, float progress);

    @UiThread
    void onFinish(@NonNull DownloadResult result);
}
