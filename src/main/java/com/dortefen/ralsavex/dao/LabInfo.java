/*
 * A plain serializable bean: every field is private and read and written only through its getter
 * and setter, with no checks or derived values.
 */
package com.dortefen.ralsavex.dao;

import java.io.Serializable;

/**
 * A user label of the mass database (icon with size, position and style); a row of LAB_INFO keyed
 * by the label's show id.
 */
public class LabInfo implements Serializable {

    private String labelShowId;
    private String labelId;
    private String content;
    /**
     * Width and height are boxed, so null stands for a size that was never set; unboxing them into
     * int without a check throws NullPointerException.
     */
    private Integer width;
    private Integer height;
    private String labelImage;
    private String labelUrl;
    /**
     * Position is a primitive, so an unset position reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int position;
    private String showStyle;

    /**
     * Leaves every string and size field null and position 0; values arrive only through the
     * setters.
     */
    public LabInfo() {
    }

    public String getLabelShowId() { return labelShowId; }
    public void setLabelShowId(String labelShowId) { this.labelShowId = labelShowId; }
    public String getLabelId() { return labelId; }
    public void setLabelId(String labelId) { this.labelId = labelId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Integer getWidth() { return width; }
    public void setWidth(Integer width) { this.width = width; }
    public Integer getHeight() { return height; }
    public void setHeight(Integer height) { this.height = height; }
    public String getLabelImage() { return labelImage; }
    public void setLabelImage(String labelImage) { this.labelImage = labelImage; }
    public String getLabelUrl() { return labelUrl; }
    public void setLabelUrl(String labelUrl) { this.labelUrl = labelUrl; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getShowStyle() { return showStyle; }
    public void setShowStyle(String showStyle) { this.showStyle = showStyle; }
}
