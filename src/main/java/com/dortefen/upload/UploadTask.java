/*
 * Contract for one upload job: run it, and attach two caller strings.
 */
package com.dortefen.upload;

/**
 * 上传任务
 */
public interface UploadTask {
    void execute();

    void setExtras(String clientTag, String clientData);
}
