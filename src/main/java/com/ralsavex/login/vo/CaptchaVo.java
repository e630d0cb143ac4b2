package com.ralsavex.login.vo;

import androidx.annotation.Keep;

/**
 * Answer to a captcha request: the captcha id sent back when verifying, and the captcha type.
 */
@Keep
public class CaptchaVo {
    private String id;
    /**
     * Stays 0 when absent.
     */
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
