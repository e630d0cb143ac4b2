package com.ralsavex.module.filetransfer;

/**
 * Passing true keeps the task record; network loss uses true, restarts use false.
 */
public interface DownloadTask {

    /**
     * 停止任务
     *
     * @param keepRecord 是否保留任务记录
     */
    void stop(boolean keepRecord);
}
