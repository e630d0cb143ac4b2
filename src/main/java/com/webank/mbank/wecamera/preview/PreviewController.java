/*
 * Lets callers register a PreviewCallback and start or stop the preview.
 */
package com.webank.mbank.wecamera.preview;

public interface PreviewController {
    void setPreviewCallback(PreviewCallback previewCallback);

    void start();

    void stop();
}
