package com.ralsavex.module.filetransfer.listener;

import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;

/**
 * Module:   DownloadListener
 *
 * 下载过程的状态回调
 */
public abstract class DownloadListener {
    /**
     * Task进入等待状态
     *
     * @param task
     */
    public void onWait(LaunchDownloadModel task) {
    }

    /**
     * 下载开始
     *
     * @param task
     */
    public void onStart(LaunchDownloadModel task) {
    }

    /**
     * chunk下载开始
     *
     * @param chunk
     */
    public void onChunkStart(ChunkDownloadModel chunk) {
    }

    /**
     * chunk下载完成
     *
     * @param chunk
     */
    public void onChunkFinish(ChunkDownloadModel chunk) {
    }

    /**
     * 下载暂停
     *
     * @param task
     */
    public void onPause(LaunchDownloadModel task) {
    }

    /**
     * 下载取消
     *
     * @param task
     */
    public void onCancel(LaunchDownloadModel task) {
    }

    /**
     * 下载重试
     *
     * @param task
     */
    public void onRetry(LaunchDownloadModel task) {
    }

    /**
     * 下载删除
     *
     * @param task
     */
    public void onDelete(LaunchDownloadModel task) {
    }

    /**
     * 下载完成
     *
     * @param task
     */
    public void onFinish(LaunchDownloadModel task) {
    }

    /**
     * 下载发生错误
     *
     * @param task
     * @param exception
     */
    public void onError(LaunchDownloadModel task, Exception exception, int mErrorCode) {
    }

    /**
     * task开始下载，切换状态到等待状态
     *
     * @param task
     */
    public void onSuccess(LaunchDownloadModel task) {
    }

}
