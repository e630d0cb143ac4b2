/*
 * Read-only holder of one string; nothing in the class assigns it.
 */
package com.ralsavex.yige.business.realpersonauth.vo;

import androidx.annotation.Keep;

@Keep
public class UserAuthErrorToastVo {
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }
}
