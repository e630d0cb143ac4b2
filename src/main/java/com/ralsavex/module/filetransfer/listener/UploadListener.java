package com.ralsavex.module.filetransfer.listener;

import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

/**
 * 上传过程的状态回调
 */
public class UploadListener {
    /**
     * Task进入等待状态
     *
     * @param task
     */
    public void onWait(LaunchUploadModel task) {
    }

    /**
     * 上传开始
     *
     * @param task
     */
    public void onStart(LaunchUploadModel task) {
    }

    /**
     * chunk上传开始
     *
     * @param chunk
     */
    public void onChunkStart(ChunkUploadModel chunk) {
    }

    /**
     * chunk上传完成
     *
     * @param chunk
     */
    public void onChunkFinish(ChunkUploadModel chunk) {
    }

    /**
     * 上传暂停
     *
     * @param task
     */
    public void onPause(LaunchUploadModel task) {
    }

    /**
     * 上传取消
     *
     * @param task
     */
    public void onCancel(LaunchUploadModel task) {
    }

    /**
     * 上传重试
     *
     * @param task
     */
    public void onRetry(LaunchUploadModel task) {
    }

    /**
     * 上传删除
     *
     * @param task
     */
    public void onDelete(LaunchUploadModel task) {
    }

    /**
     * 上传完成
     *
     * @param task
     */
    public void onFinish(LaunchUploadModel task) {
    }

    /**
     * 上传发生错误
     *
     * @param task
     * @param exception
     */
    public void onError(LaunchUploadModel task, Exception exception, int mErrorCode) {
    }

    /**
     * task开始上传，切换状态到等待状态
     *
     * @param task
     */
    public void onSuccess(LaunchUploadModel task) {
    }
}
