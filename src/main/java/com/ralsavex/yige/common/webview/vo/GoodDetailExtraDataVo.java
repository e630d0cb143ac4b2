package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * Extra data of a goods detail, parsed from its extraData JSON.
 */
public class GoodDetailExtraDataVo implements Serializable {

    /**
     * There is no setter; it is filled only by parsing, and stays null if extraData carried no
     * url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
