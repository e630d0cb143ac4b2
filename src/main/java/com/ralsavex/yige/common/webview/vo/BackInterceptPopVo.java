package com.ralsavex.yige.common.webview.vo;

import java.util.List;

/**
 * The popup H5 sets to stop a back press: style, image, texts and up to two buttons.
 * popStyle "1" is vertical; imageStyle "0".."4" picks the image layout (see WebActivity.getPopDialogName).
 */
public class BackInterceptPopVo {

    private String popStyle;
    private String imageStyle;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * Width and height are strings, not numbers, so a reader has to parse them.
     */
    private String imageWidth;
    private String imageHeight;
    /** "0" stays, "1" closes the page, "2" only closes the popup. */
    private String imageClick;
    private String source;
    /** JS told of the button tapped. */
    private String callback;
    /** Keep the popup for every back press, not just the first. */
    private boolean alwaysShow;
    /**
     * Up to two buttons; null until set, so check it before use.
     */
    private List<ButtonVo> btns;

    public String getPopStyle() { return popStyle; }

    public String getImageStyle() { return imageStyle; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getImageUrl() { return imageUrl; }

    public String getImageWidth() { return imageWidth; }

    public String getImageHeight() { return imageHeight; }

    public String getImageClick() { return imageClick; }

    public String getSource() { return source; }

    public String getCallback() { return callback; }

    /**
     * A primitive, so it is false when not given, and the popup then stops only the first back
     * press.
     */
    public boolean isAlwaysShow() { return alwaysShow; }

    public List<ButtonVo> getBtns() { return btns; }

    /**
     * One popup button: its text and the action code ("0", "1", "2" as for imageClick).
     */
    public static class ButtonVo {
        private String btnText;
        private String btnClick;
        /** "1" draws the button highlighted. */
        private String isHighLight;

        public String getBtnText() { return btnText; }

        public String getBtnClick() { return btnClick; }

        public String getIsHighLight() { return isHighLight; }
    }
}
