package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

/**
 * A camera recorder.
 *
 */
public interface CameraRecorder {
    /**
     * start record.
     */
    ResultSupplier<RecordResult> startRecord(RecordConfig config, String outputPath);

    /**
     * is recording.
     */
    boolean isRecording();

    /**
     * stop record.
     */
    ResultSupplier<RecordResult> stopRecord();

    /**
     * cancel record.
     */
    ResultSupplier<RecordResult> cancelRecord();
}
