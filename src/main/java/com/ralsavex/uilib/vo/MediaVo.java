/*
 * Pairs a media type code with a content object whose class must equal the one MediaType's
 * provider returns for that code.
 */
package com.ralsavex.uilib.vo;

import androidx.annotation.Keep;

@Keep
public class MediaVo {
    public static final int PICTURE_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int ORIGINAL_PICTURE_TYPE = 2;
    public static final int PICTURE_WITH_CREATE_TIME_TYPE = 3;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MediaVo(int type, Object obj) {
        // A null obj becomes an empty string, so it only passes when the provider maps the type to
        // String.
        if (obj == null) {
            obj = "";
        }
        // Exact class equality means subclasses never match. On a mismatch, or with no provider
        // set, type stays 0 and content stays null, while setType and setContent later store
        // values without this check.
        if (obj.getClass() == MediaType.get().getClassByType(type)) {
            this.type = type;
            this.content = obj;
        }
    }

    private int type;
    private Object content;

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    // 是否需要静音
    private boolean needMute;

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
