package com.dortefen.cache.download;

/**
 * Receives download progress: total and current bytes, whether to publish at once, and the
 * caller's tag.
 */
public interface FileProgressCallBack {
    /**
     * The tag lets one callback tell several downloads apart.
     */
    void callBack(long totalSize, long currSize, boolean flag, int tag);
}
