package com.dortefen.upload.core;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortefen.upload3.TaskResult;

/**
 * 上传结果回调
 */
public interface UploadCallback {

    /**
     * 在工作线程调用,判断是否取消上传
     */
    @WorkerThread
    boolean isCancelled();

    /**
     * 在主线程调用,用于查看上传进度
     *
     * @param tag          上传取样点
     * @param writtenBytes 已上传字节数
     * @param totalBytes   总字节数
     * @param percent      写入比例
     */
    @UiThread
    void progress(String tag, long writtenBytes, long totalBytes, float percent);

    /**
     * 上传结果,成功/失败
     *
     * @param result 上传的结果描述
     */
    @UiThread
    void complete(@NonNull TaskResult result);
}
