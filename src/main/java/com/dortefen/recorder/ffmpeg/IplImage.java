package com.dortefen.recorder.ffmpeg;

/**
 * An image in the native recorder's layout (OpenCV IplImage); only passed through to the native
 * FFmpegRecorder methods, which read it on the native side.
 */
public class IplImage {
}
