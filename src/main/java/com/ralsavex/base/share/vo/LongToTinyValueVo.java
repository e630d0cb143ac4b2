/*
 * Carries a shortened URL string, exposed only through a getter.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

/**
 * Describe：转出短链Vo
 */
public class LongToTinyValueVo {

    @Keep
    private String url;  //转短链接

    public String getUrl() {
        return url;
    }
}
