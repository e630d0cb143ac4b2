/*
 * Holds one key and value pair for an item's parameter list; there are no setters, so values come
 * from deserialization or reflection.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 货品信息param相关
 */
@Keep
public class InfoParamsVo implements Serializable {

    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
