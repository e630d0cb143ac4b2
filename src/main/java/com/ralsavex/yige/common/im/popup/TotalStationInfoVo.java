package com.ralsavex.yige.common.im.popup;

/**
 * One in-app IM banner: title, content, picture and what a tap opens (type plus the value).
 */
public class TotalStationInfoVo {
    /**
     * This decides what a tap opens, with the target in valueVo.
     */
    private String type;
    private String title;
    private String content;
    private String pic;
    private int placeId;
    /**
     * These are line limits for title and content; an unset value stays 0.
     */
    private int titleMaxLines;
    private int contentMaxLines;
    private ValueVo valueVo;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Placeholder drawable id, 0 for none.
     */
    public int getPlaceId() {
        return placeId;
    }

    public int getTitleMaxLines() {
        return titleMaxLines;
    }

    public int getContentMaxLines() {
        return contentMaxLines;
    }

    public ValueVo getValueVo() {
        return valueVo;
    }

    /**
     * Target of the banner: the item (infoId) or order (id), with its button text and picture.
     */
    public static class ValueVo {
        private String id;
        private String infoId;
        private String btnText;
        /**
         * This is the target's own picture, separate from the banner's pic.
         */
        private String pic;

        public String getId() {
            return id;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getPic() {
            return pic;
        }
    }
}
