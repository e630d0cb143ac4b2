package com.ralsavex.module.filetransfer.upload;

/**
 * Told by a chunk upload each time it stores new progress.
 */
public interface ChunkProgressCallback {
    /**
     * No arguments are passed, so the receiver must fetch the new progress itself.
     */
    void onProgressUpdated();
}
