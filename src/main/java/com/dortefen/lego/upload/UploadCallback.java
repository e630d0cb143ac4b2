/*
 * Reports an upload's outcome and the server's response text.
 */
package com.dortefen.lego.upload;

public interface UploadCallback {
    /**
     * @param isSuccess 是否成功
     */
    void onComplete(boolean isSuccess, String result);
}
