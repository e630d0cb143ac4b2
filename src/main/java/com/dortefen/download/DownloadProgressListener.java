/*
 * Receives the cumulative bytes read and the total length as a body streams.
 */
package com.dortefen.download;

interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
