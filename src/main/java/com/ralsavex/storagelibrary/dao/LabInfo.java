/*
 * Mutable bean for one label: text content, optional width and height, image and link strings, an
 * int position and a style string, each with a plain getter and setter. Because it is
 * Serializable, an instance can be written out whole with Java serialization. Every field is a
 * String, an Integer or an int, and all of these are serializable themselves.
 */
package com.ralsavex.storagelibrary.dao;

import java.io.Serializable;

import androidx.annotation.Keep;

/**
 * A user label (icon with size, position and style); a row of table LAB_INFO keyed by labelId.
 */
@Keep
public class LabInfo implements Serializable {

    private String labelId;
    private String content;
    /**
     * Boxed Integer, so an unknown size can stay null, and LabInfoDao then stores SQL NULL.
     * Position below is a primitive and starts at 0 instead.
     */
    private Integer width;
    private Integer height;
    private String labelImage;
    private String labelUrl;
    private int position;
    private String showStyle;

    /**
     * Strings and sizes start null, and position starts at 0.
     */
    public LabInfo() {
    }

    /**
     * Arguments follow field order; width and height accept null, but position cannot.
     */
    public LabInfo(String labelId, String content, Integer width, Integer height, String labelImage, String labelUrl, int position, String showStyle) {
        this.labelId = labelId;
        this.content = content;
        this.width = width;
        this.height = height;
        this.labelImage = labelImage;
        this.labelUrl = labelUrl;
        this.position = position;
        this.showStyle = showStyle;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(String labelImage) {
        this.labelImage = labelImage;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }
}
