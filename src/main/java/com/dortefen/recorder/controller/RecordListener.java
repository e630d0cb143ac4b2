package com.dortefen.recorder.controller;

/**
 * record listener
 */

public interface RecordListener {
    /**
     * when composition is done
     */
    void onComplete(String path);

    /**
     * when progress changes
     */
    void onProgress(int progress);

    /**
     * when clips stack changes
     */
    void onClipChanged();


    /**
     * Receives the failure code: 1 when composition or the single-clip copy failed, otherwise the
     * non-zero value from stitching.
     */
    void onStitchResult(int result);

    /**
     * when all clips have been rolled back
     */
    void onClipsEmpty();

    /**
     * when recorder or composition error occurs
     */
    void onError(int error, String msg);

    /**
     * when recorder stops and composition begins
     */
    void onStopping();
}
