/*
 * Holds a request result code and an activity token.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

@Keep
public class AnswerResultVo {
    private String code;
    private String activitytoken;

    public String getCode() {
        return code;
    }

    /**
     * True only when code is exactly "1"; null or any other code gives false.
     */
    public boolean reqSuccess(){
        return "1".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getActivitytoken() {
        return activitytoken;
    }

    public void setActivitytoken(String activitytoken) {
        this.activitytoken = activitytoken;
    }
}
