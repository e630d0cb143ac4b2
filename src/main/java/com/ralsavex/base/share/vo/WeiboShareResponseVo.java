/*
 * Holds the error code and message of a Weibo share response; only the code has a getter.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class WeiboShareResponseVo {

    @Keep
    private String error_code;
    @Keep
    private String error;

    public String getErrorCode() {
        return error_code;
    }
}
