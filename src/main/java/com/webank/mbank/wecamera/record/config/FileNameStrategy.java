package com.webank.mbank.wecamera.record.config;

/**
 * file name strategy.
 *
 */
public interface FileNameStrategy {
    /**
     * generate file name.
     */
    String generateFileName(RecordConfig config);
}
