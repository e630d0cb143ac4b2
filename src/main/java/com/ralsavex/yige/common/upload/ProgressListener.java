/*
 * Receives bytes written so far, total bytes and their ratio, or -1 for all three.
 */
package com.ralsavex.yige.common.upload;

interface ProgressListener {
    void onProgress(long current, long max, float progress);
}
