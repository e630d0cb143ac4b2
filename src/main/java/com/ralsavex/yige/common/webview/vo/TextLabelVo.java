/*
 * Holds a label title and icon; only the title has a getter, and neither field has a setter.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

@Keep
public class TextLabelVo {

    /**
     * 标签名
     */
    private String title;

    /**
     * 标签icon
     */
    private String icon;

    public String getTitle() {
        return title;
    }
}
