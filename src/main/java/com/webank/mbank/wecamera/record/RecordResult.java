/*
 * Carries the outcome of a record operation: a success flag, the config used and the output file
 * path. Each setter returns this, so create can chain them in one expression.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

/**
 * RecordResult holders record information.
 */
public class RecordResult {
    private boolean success;
    private RecordConfig config;
    private String filePath;

    /**
     * Nothing is checked, so a null config or path is stored as given and getConfig then returns
     * null.
     */
    public static RecordResult create(boolean success, RecordConfig config,String path) {
        return new RecordResult()
                .setSuccess(success)
                .setConfig(config)
                .setFilePath(path);

    }

    public RecordResult setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RecordResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public RecordConfig getConfig() {
        return config;
    }

    public RecordResult setConfig(RecordConfig config) {
        this.config = config;
        return this;
    }
}
