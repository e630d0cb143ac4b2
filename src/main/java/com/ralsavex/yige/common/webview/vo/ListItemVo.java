package com.ralsavex.yige.common.webview.vo;

/**
 * One row of a bottom list dialog: a title and an optional subtitle.
 */
public class ListItemVo {

    private String text;
    /**
     * Optional; it may stay null, so readers must allow a row that has only its title.
     */
    private String subText;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getSubText() { return subText; }

    public void setSubText(String subText) { this.subText = subText; }
}
