/*
 * Holds background styling for a web view screen: a packed color, a picture name, a text with its
 * own color and a full-screen background image URL. Every setter returns the same instance, so
 * several values can be set in one chained expression.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.ColorInt;

public class BgStyleVo {
    /**
     * Marked as a packed ARGB color int, not a resource id; left unset it stays 0, which as ARGB
     * is fully transparent.
     */
    @ColorInt
    private int color;
    private String picName;
    private String text;
    @ColorInt
    private int textColor;
    private String bgImageUrlFullScreen;

    public int getColor() {
        return color;
    }

    public BgStyleVo setColor(int color) {
        this.color = color;
        return this;
    }

    public String getPicName() {
        return picName;
    }

    public BgStyleVo setPicName(String picName) {
        this.picName = picName;
        return this;
    }

    public String getText() {
        return text;
    }

    public BgStyleVo setText(String text) {
        this.text = text;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public BgStyleVo setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getBgImageUrlFullScreen() {
        return bgImageUrlFullScreen;
    }

    public BgStyleVo setBgImageUrlFullScreen(String bgImageUrlFullScreen) {
        this.bgImageUrlFullScreen = bgImageUrlFullScreen;
        return this;
    }
}
