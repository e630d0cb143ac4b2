package com.ralsavex.module.filetransfer.upload;

/**
 * Reports the bytes written by a request body.
 */
public interface ProgressListener {

    /**
     * @param written bytes written so far
     * @param total   bytes this body writes
     */
    void onProgress(long written, long total);
}
