/*
 * Upload response data mapped from respData, exposing its rst value.
 */
package com.ralsavex.yige.common.upload.response;

public class UploadResult {
    private String rst;

    public String getRst() {
        return rst;
    }
}
