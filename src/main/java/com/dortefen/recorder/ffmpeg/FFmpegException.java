package com.dortefen.recorder.ffmpeg;

/**
 * A failure reported by the FFmpeg wrappers.
 */
public class FFmpegException extends Exception {
    public FFmpegException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace survives.
     */
    public FFmpegException(String message, Throwable cause) {
        super(message, cause);
    }
}
