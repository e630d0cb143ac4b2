/*
 * Holds one helper entrance shown at the live room's right side as parsed data: its text, jump
 * target and type, tracking type, and an icon with its size in dp. The icon address is rewritten
 * on every read.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

/**
 * 直播间右侧助手入口
 */
@Keep
public class LiveHelperEntranceInfo {
    /**
     * 入口文案
     */
    public String desc;
    /**
     * 跳转地址
     */
    public String jumpUrl;
    /**
     * 入口类型，用于埋点
     */
    public String type;
    /**
     * 跳转方式
     */
    private String jumpType;
    /**
     * 图标地址
     */
    private String img;
    /**
     * 图标宽度 dp，0 表示未给出
     */
    private int width;
    /**
     * 图标高度 dp，0 表示未给出
     */
    private int height;

    public String getImg() {
        // The stored img is never returned as is; each call runs it through
        // ImageUtils.resizeUrlDefault with 0, and nothing is cached.
        return ImageUtils.resizeUrlDefault(img, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getJumpType() {
        return jumpType;
    }
}
