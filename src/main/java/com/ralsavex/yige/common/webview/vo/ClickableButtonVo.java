/*
 * Read-only button description with no setters or constructor arguments, so its fields stay null
 * unless filled from outside; canClose turns the string flag into a boolean.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

/**
 * 点击式购买按钮Vo
 */
@Keep
public class ClickableButtonVo {

    /***
     * 跳转地址
     */
    private String jumpUrl;
    /**
     * 按钮图片地址
     */
    private String imageUrl;
    /**
     * 按钮文字
     */
    private String title;
    /**
     * 0和空值 执行点击click跳转,1执行点击(close)关闭
     */
    private String canClose;

    /**
     * 按钮名字
     */
    private String buttonName;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Calling equals on the literal avoids a NullPointerException: null, "0" or any other text
     * gives false, and only "1" gives true.
     */
    public boolean canClose() {
        return "1".equals(canClose);
    }

    public String getButtonName() {
        return buttonName;
    }
}
