package com.ralsavex.yige.common.media.editpicture.model;

/**
 * One sticker of the editor's list: the icon shown in the grid and drawn onto the picture.
 */
public class Sticker {
    /**
     * May be null; the grid then shows an empty cell.
     */
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
