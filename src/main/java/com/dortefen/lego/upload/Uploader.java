/*
 * Contract for sending the file at filePath under paramName, with params and headers, and
 * reporting back through the callback.
 */
package com.dortefen.lego.upload;

import java.util.Map;

public abstract class Uploader {

    public abstract boolean upload(String requestURL, String paramName, String filePath, Map<String, String> params,
                                   Map<String, String> headers, UploadCallback callback);
}
