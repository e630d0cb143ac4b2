package com.webank.mbank.wecamera.record.config;

/**
 * use timestamp to storage a file.
 *
 */
public class TimestampFileNamer implements FileNameStrategy {

    @Override
    public String generateFileName(RecordConfig config) {
        // Uses a millisecond timestamp, so two calls within the same millisecond produce the same
        // name.
        return "we_camera_" + System.currentTimeMillis() + ".mp4";
    }
}
