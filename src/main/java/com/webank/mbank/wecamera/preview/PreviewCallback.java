/*
 * Listener that receives camera preview frames as PreviewFrame objects.
 */
package com.webank.mbank.wecamera.preview;

public interface PreviewCallback {

    void onPreviewFrame(PreviewFrame previewFrame);

}
