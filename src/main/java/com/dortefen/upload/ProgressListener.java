/*
 * Callback for the bytes sent so far against the total upload size.
 */
package com.dortefen.upload;

interface ProgressListener {
    void onProgress(long bytesWritten, long totalSize);
}
